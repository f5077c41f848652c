/*
 * An Object list whose constructor seeds it with one new holder entry, which a string list built
 * alongside also references.
 */
package com.alibaba.analytics;

import java.util.ArrayList;

class ABTestNavProcessorNode$1
  extends ArrayList<Object>
{
  ABTestNavProcessorNode next;
  
  public ABTestNavProcessorNode$1(ABTestNavProcessorNode node)
  {
    ABTestNavProcessorNode$1$1 entry = new ABTestNavProcessorNode$1$1();
    new ABTestNavProcessorNode$1$1$1(entry);
    add(entry);
  }
}
