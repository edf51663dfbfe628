package com.nortatra.foretee.sample;

public class Display_Class extends Variable_Class implements Inter_Subtract {
    /**
     * Hides Variable_Class's b. Here b is 10 and super.b is 5.
     */
    int  b=10;
    // Variable_Class's b, hidden by the field above.
     int  q=super.b;

    void addition_method(int addv1,int addv2){
    }
//    From interface method.
    public int subtraction(int a,int b){
        int c=a-b;
        return c;
    }

    void subtract_method(){
        String print_obj1 = "ABCDEF";

        //String has no reverse method, so StringBuilder is used.
        StringBuilder reverse_obj=new StringBuilder();
        // Strings are immutable, so print_obj1 stays "ABCDEF".
        reverse_obj.append(print_obj1).reverse();
        char[] temp_array= print_obj1.toCharArray();
        int count_array= temp_array.length;
        for(int i=count_array-1;i>=0;i--){
        }
    }

}
