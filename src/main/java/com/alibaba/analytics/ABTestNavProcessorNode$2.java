/*
 * An Object list that starts empty and carries an unset next-node field.
 */
package com.alibaba.analytics;

import java.util.ArrayList;

class ABTestNavProcessorNode$2
  extends ArrayList<Object>
{
  ABTestNavProcessorNode next;
  
  public ABTestNavProcessorNode$2(ABTestNavProcessorNode node) {}
}
