/*
 * Builds an ordered list of sixteen entries while the instance is initialized, one per nested
 * class numbered 1 to 16, placed at positions 0 to 15. For each, the initializer creates an entry
 * that holds no state, then a string list that points back to that entry, then appends the entry.
 * Only the sixth string list starts with an element, "nav_source_id"; the others start empty. The
 * initializer runs after the ArrayList superclass constructor and before the empty constructor
 * body, so the list is complete when construction returns.
 */
package com.taobao.message.util;

import java.util.ArrayList;

class MessageNavProcessorV2Node$1 extends ArrayList<Object> {
   /**
    * Neither the constructor nor the initializer assigns this field, so it stays null.
    */
   MessageNavProcessorV2Node this$0;

   /**
    * The node argument is not read; all list content comes from the instance initializer, which
    * runs before this body.
    */
   public MessageNavProcessorV2Node$1(final MessageNavProcessorV2Node node) {
   }

   {
      // the requirement list of each entry is built but not kept
      MessageNavProcessorV2Node$1$1 firstEntry = new MessageNavProcessorV2Node$1$1();
      new MessageNavProcessorV2Node$1$1$1(firstEntry);
      // Appending in this order fixes the positions, so this entry sits at index 0 and the
      // sixteenth at index 15.
      this.add(firstEntry);
      MessageNavProcessorV2Node$1$2 secondEntry = new MessageNavProcessorV2Node$1$2();
      new MessageNavProcessorV2Node$1$2$1(secondEntry);
      this.add(secondEntry);
      MessageNavProcessorV2Node$1$3 thirdEntry = new MessageNavProcessorV2Node$1$3();
      new MessageNavProcessorV2Node$1$3$1(thirdEntry);
      this.add(thirdEntry);
      MessageNavProcessorV2Node$1$4 fourthEntry = new MessageNavProcessorV2Node$1$4();
      new MessageNavProcessorV2Node$1$4$1(fourthEntry);
      this.add(fourthEntry);
      MessageNavProcessorV2Node$1$5 fifthEntry = new MessageNavProcessorV2Node$1$5();
      new MessageNavProcessorV2Node$1$5$1(fifthEntry);
      this.add(fifthEntry);
      MessageNavProcessorV2Node$1$6 sixthEntry = new MessageNavProcessorV2Node$1$6();
      // The sixth string list, built here, is the only one whose constructor adds a string.
      new MessageNavProcessorV2Node$1$6$1(sixthEntry);
      this.add(sixthEntry);
      MessageNavProcessorV2Node$1$7 seventhEntry = new MessageNavProcessorV2Node$1$7();
      new MessageNavProcessorV2Node$1$7$1(seventhEntry);
      this.add(seventhEntry);
      MessageNavProcessorV2Node$1$8 eighthEntry = new MessageNavProcessorV2Node$1$8();
      new MessageNavProcessorV2Node$1$8$1(eighthEntry);
      this.add(eighthEntry);
      MessageNavProcessorV2Node$1$9 ninthEntry = new MessageNavProcessorV2Node$1$9();
      new MessageNavProcessorV2Node$1$9$1(ninthEntry);
      this.add(ninthEntry);
      MessageNavProcessorV2Node$1$10 tenthEntry = new MessageNavProcessorV2Node$1$10();
      new MessageNavProcessorV2Node$1$10$1(tenthEntry);
      this.add(tenthEntry);
      MessageNavProcessorV2Node$1$11 eleventhEntry = new MessageNavProcessorV2Node$1$11();
      new MessageNavProcessorV2Node$1$11$1(eleventhEntry);
      this.add(eleventhEntry);
      MessageNavProcessorV2Node$1$12 twelfthEntry = new MessageNavProcessorV2Node$1$12();
      new MessageNavProcessorV2Node$1$12$1(twelfthEntry);
      this.add(twelfthEntry);
      MessageNavProcessorV2Node$1$13 thirteenthEntry = new MessageNavProcessorV2Node$1$13();
      new MessageNavProcessorV2Node$1$13$1(thirteenthEntry);
      this.add(thirteenthEntry);
      MessageNavProcessorV2Node$1$14 fourteenthEntry = new MessageNavProcessorV2Node$1$14();
      new MessageNavProcessorV2Node$1$14$1(fourteenthEntry);
      this.add(fourteenthEntry);
      MessageNavProcessorV2Node$1$15 fifteenthEntry = new MessageNavProcessorV2Node$1$15();
      new MessageNavProcessorV2Node$1$15$1(fifteenthEntry);
      this.add(fifteenthEntry);
      MessageNavProcessorV2Node$1$16 sixteenthEntry = new MessageNavProcessorV2Node$1$16();
      new MessageNavProcessorV2Node$1$16$1(sixteenthEntry);
      // After this add the list holds 16 entries on every construction.
      this.add(sixteenthEntry);
   }
}
