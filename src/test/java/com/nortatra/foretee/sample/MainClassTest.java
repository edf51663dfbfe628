/*
 * Runs the sample's main to completion and checks Display_Class field values and subtraction
 * through a MainClass instance.
 */
package com.nortatra.foretee.sample;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainClassTest {

    @Test
    public void sampleProgramRunsToTheEnd() {
        MainClass.main(new String[0]);
    }

    @Test
    public void displayClassHidesTheInheritedFieldAndKeepsItUnderQ() {
        // Field reads bind to the declared type, Display_Class, not to MainClass.
        Display_Class display = new MainClass();
        assertEquals(10, display.b);
        assertEquals(5, display.q);
        assertEquals(4, display.subtraction(7, 3));
    }
}
