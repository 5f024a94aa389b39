/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.quamevex.yallowoperator;

public class DataBindingTriggerClass {

}
