/*
 * callobjects creates a new Objects_Class and passes b=10 and q=5 to addition_method, then calls
 * subtract_method and printvar.
 */
package com.nortatra.foretee.sample;

class Objects_Class extends Display_Class {
    void callobjects() {
        Objects_Class call_obj = new Objects_Class();
        call_obj.addition_method(call_obj.b, call_obj.q);
        call_obj.subtract_method();
        call_obj.printvar();
    }
}
