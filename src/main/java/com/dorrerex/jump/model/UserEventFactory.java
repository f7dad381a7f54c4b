/*
 * Declares no fields or methods, only the implicit default constructor.
 */
package com.dorrerex.jump.model;

public class UserEventFactory {
}
