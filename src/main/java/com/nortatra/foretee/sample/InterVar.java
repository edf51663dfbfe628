package com.nortatra.foretee.sample;

/**
 * Every implementer, including Display_Class, sees a as 1.
 */
public interface InterVar{
    //Implicitly public static final.
    int a=1;
}
