/*
 * Declares a class with no fields or methods, usable only as an empty type.
 */
package com.evnotro.technology.bean;

public class EmptyBean {
}
