/*
 * Object list whose constructor takes a node but adds no elements.
 */
package com.alibaba.triver.bundle.nav;

import java.util.ArrayList;

class NavExtras extends ArrayList<Object> {
   TriverNavProcessorNode outer;

   public NavExtras(TriverNavProcessorNode node) {
   }
}
