/*
 * Declares subtraction(a, b), which Display_Class implements as a minus b.
 */
package com.nortatra.foretee.sample;

interface Inter_Subtract extends InterVar{
    int subtraction(int a,int b);


}
