/*
 * The three kinds of change an action can make: increment, decrement or remove.
 */
package cdiscount.mobile.helpers.enums;

public enum ChangeAction {
  Increment,
  Decrement,
  Remove;
}
