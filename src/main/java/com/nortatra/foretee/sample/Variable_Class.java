/*
 * Supplies b=5, which Display_Class hides, and implements printvar by calling funPrint.
 */
package com.nortatra.foretee.sample;

class Variable_Class extends Var_Abstract{
     int b=5;

    void printvar() {
        super.funPrint();
    }
}
