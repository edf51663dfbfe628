/*
 * Declares nothing of its own; inherits subtraction and the constant a.
 */
package com.nortatra.foretee.sample;

interface Inter_MainClass extends Inter_Subtract {
}
