/*
 * Callback that hands the clicked item, of any item type, to the listener.
 */
package cdiscount.mobile.listeners;

public interface GenericItemClickListener<ItemClass> {
  void onItemClicked(ItemClass item);
}
