package com.nortatra.foretee.sample;

abstract class Var_Abstract {
    /**
     * Inherited unchanged by every class down to MainClass.
     */
    int anInt=8;
     /**
      * Empty. Variable_Class.printvar reaches it through super.
      */
     void  funPrint() {

    }
   //printvar() is an abstract method.
    abstract void printvar();
}
