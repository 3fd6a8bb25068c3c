/*
 * Adds nothing to OmnitureDataResolver, and only code in this package can use it.
 */
package cdiscount.mobile.utils.omniture.resolvers;

class SearchOmnitureDataResolver extends OmnitureDataResolver {

}
