/*
 * Creates a MainClass, held as an Objects_Class, and runs callobjects on it.
 */
package com.nortatra.foretee.sample;

public class MainClass extends Objects_Class {
    public static void main(String[] arg){
        Objects_Class obj_main_class=new MainClass();
        obj_main_class.callobjects();
    }
}
