/*
 * Stands in for the shop backend's shopping-cart services (PushShoppingCartLineList with absolute
 * quantities, GetShoppingCart); carts live in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static stubserver.StubServer.Fault;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.text;

/**
 * Carts keyed by guid; each line may carry accessory sub-lines.
 */
class Carts {

    // region Error codes (same numbers as the app's helpers.enums.ShoppingCartErrorCodeEnum)
    static final int MAX_ACCESSORY_QUANTITY_ASSOCIATED_REACHED = 1;
    static final int NOT_ENOUGH_STOCK = 2;
    static final int MAXIMAL_QUANTITY_REACHED = 3;
    // endregion

    private static final String DETAIL = "ShoppingCartDetailResponse:http://www.cdiscount.com";
    private static final String GROUP = "ShoppingCartGroupResponse:http://www.cdiscount.com";

    /** One cart line as pushed, with the offer fields echoed back. */
    static class Line {
        String productId;
        String variantId;
        Long offerId;
        Long sellerId;
        Integer sellerPoolId;
        Integer productState;
        Integer productConditionId;
        int quantity;
        final String guid = UUID.randomUUID().toString();
        final List<Line> subs = new ArrayList<>();
    }

    private final Map<String, List<Line>> carts = new HashMap<>();

    void reset() {
        carts.clear();
    }

    /**
     * Lines of a cart (for the checkout page), or null for an unknown guid.
     */
    List<Line> lines(String guid) {
        return guid == null ? null : carts.get(guid);
    }

    /**
     * Lines of a cart, or the "cart not found" fault for an unknown guid.
     */
    private List<Line> cart(String guid) {
        List<Line> cart = lines(guid);
        if (cart == null) {
            throw new Fault("ShoppingCartNotFoundException", "Panier introuvable");
        }
        return cart;
    }

    JsonNode handle(String op, JsonNode req) {
        if (op.equals("GetShoppingCart")) {
            String guid = text(req.get("ShoppingCartGuid"));
            return cartJson(guid, cart(guid));
        }
        JsonNode in = req.path("ShoppingCartInputMessage");
        String guid = text(in.get("ShoppingCartGuid"));
        List<Line> cart;
        if (guid == null || guid.isEmpty() || guid.equals(StubServer.GUID_EMPTY)) {
            guid = UUID.randomUUID().toString();
            cart = new ArrayList<>();
            carts.put(guid, cart);
        } else {
            cart = cart(guid);
        }
        ObjectNode r = obj();
        ArrayNode errors = StubServer.arr();
        for (JsonNode l : in.path("ShoppingCartLineInputList")) {
            Line line = apply(cart, l, null, errors);
            if (line != null) {
                for (JsonNode s : l.path("AssociatedGroup").path("ShoppingCartLineInputList")) {
                    apply(line.subs, s, line.quantity, errors);
                }
            }
        }
        r.putObject("OperationStatus").set("ProductAddedInErrorList", errors);
        r.put("ShoppingCartGuid", guid);
        r.put("IsSuccess", errors.size() == 0);
        return r;
    }

    // region Upsert
    /**
     * Sets the line's absolute quantity (0 removes it, or the matching sub-line of a main line); returns the line now
     * in the list, or null.
     */
    private Line apply(List<Line> list, JsonNode in, Integer parentQuantity, ArrayNode errors) {
        String productId = text(in.get("ProductId"));
        String variantId = text(in.get("VariantId"));
        Long offerId = in.hasNonNull("OfferId") ? in.get("OfferId").asLong() : null;
        int quantity = in.path("Quantity").asInt();
        Line line = null;
        for (Line l : list) {
            if (Objects.equals(l.productId, productId) && Objects.equals(l.variantId, variantId)
                    && Objects.equals(l.offerId, offerId)) {
                line = l;
            }
        }
        if (quantity <= 0) {
            list.remove(line);
            if (line == null && parentQuantity == null) {
                for (Line l : list) {
                    apply(l.subs, in, l.quantity, errors);
                }
            }
            return null;
        }
        JsonNode p = StubServer.cat.product(productId);
        ObjectNode offer = p == null ? null : offerFor(p, variantId != null ? variantId : productId, offerId);
        int stock = offer == null ? 0 : stock(p, offer);
        int max = StubServer.catalog.path("maxQuantity").asInt(10);
        Integer code = null;
        if (quantity > max) {
            code = MAXIMAL_QUANTITY_REACHED;
        } else if (quantity > stock) {
            code = NOT_ENOUGH_STOCK;
        } else if (parentQuantity != null && quantity > parentQuantity) {
            code = MAX_ACCESSORY_QUANTITY_ASSOCIATED_REACHED;
        }
        if (code != null) {
            ObjectNode e = errors.addObject().put("ProductId", productId).put("VariantId", variantId).put("ErrorCode", code)
                    .put("ErrorMessage", code == NOT_ENOUGH_STOCK ? "Stock insuffisant" : "Quantité maximale atteinte");
            e.putArray("SubProductLineInErrorList");
            e.put("Quantity", Math.min(stock, code == MAX_ACCESSORY_QUANTITY_ASSOCIATED_REACHED ? parentQuantity : max));
            return line;
        }
        if (line == null) {
            line = new Line();
            line.productId = productId;
            line.variantId = variantId;
            line.offerId = offerId;
            list.add(line);
        }
        line.quantity = quantity;
        int condition = offer.path("ProductCondition").asInt(6);
        line.sellerId = in.hasNonNull("SellerId") ? in.get("SellerId").asLong() : offer.path("Seller").path("Id").asLong();
        line.sellerPoolId = in.hasNonNull("SellerPoolId") ? in.get("SellerPoolId").asInt() : offer.path("Seller").path("PoolId").asInt();
        line.productConditionId = in.hasNonNull("ProductConditionId") ? in.get("ProductConditionId").asInt() : condition;
        line.productState = in.hasNonNull("ProductState") ? in.get("ProductState").asInt() : condition >= 5 ? 1 : condition >= 1 ? 2 : 0;
        for (Line s : line.subs) {
            s.quantity = Math.min(s.quantity, quantity);
        }
        return line;
    }

    private static ObjectNode offerFor(JsonNode p, String productId, Long offerId) {
        List<ObjectNode> offers = StubServer.cat.offers(p);
        for (ObjectNode o : offers) {
            Long id = o.path("OfferId").isNull() ? null : o.path("OfferId").asLong();
            if (Objects.equals(id, offerId) && (productId.equals(o.path("ProductId").asText()) || id != null)) {
                return o;
            }
        }
        return offerId == null && productId.equals(p.path("id").asText()) ? Catalog.best(offers) : null;
    }

    private static int stock(JsonNode p, ObjectNode offer) {
        if (!offer.path("OfferId").isNull()) {
            for (JsonNode m : p.path("offers")) {
                if (m.path("offerId").asLong() == offer.path("OfferId").asLong()) {
                    return m.path("stock").asInt();
                }
            }
        }
        for (JsonNode v : p.path("variants")) {
            if (v.path("id").asText().equals(offer.path("ProductId").asText())) {
                return v.path("stock").asInt();
            }
        }
        return offer.path("OfferId").isNull() ? p.path("stock").asInt() : 0;
    }

    /**
     * Unit price with taxes of a line (its offer's price).
     */
    static double unitPrice(Line l) {
        JsonNode p = StubServer.cat.product(l.productId);
        ObjectNode o = p == null ? null : offerFor(p, l.variantId != null ? l.variantId : l.productId, l.offerId);
        return o == null ? 0 : o.path("Price").path("SalePriceWithEcoTax").asDouble();
    }
    // endregion

    // region Answer
    private ObjectNode detail(Line l) {
        JsonNode p = StubServer.cat.product(l.productId);
        double unit = unitPrice(l);
        double total = Catalog.round(unit * l.quantity);
        double subTotal = total;
        ObjectNode d = obj().put("__type", DETAIL);
        d.put("ShoppingCartLineItemGuid", l.guid);
        ArrayNode subs = d.putArray("SubShoppingCartLineItemList");
        if (!l.subs.isEmpty()) {
            ObjectNode g = subs.addObject().put("__type", GROUP).put("ShoppingCartLineItemGuid", l.guid + "-a");
            ArrayNode items = g.putArray("SubShoppingCartLineItemList");
            double groupTotal = 0;
            for (Line s : l.subs) {
                ObjectNode sd = detail(s);
                groupTotal += sd.path("SubTotalPriceWithTaxes").asDouble();
                items.add(sd);
            }
            groupTotal = Catalog.round(groupTotal);
            subTotal = Catalog.round(subTotal + groupTotal);
            g.put("SubTotalPriceWithTaxes", groupTotal).put("SubTotalPriceWithTaxesButWithoutEcoTax", groupTotal)
                    .put("SubTotalPriceWithoutTaxes", Catalog.round(groupTotal / 1.2)).putNull("___type");
            g.put("ProductAssociationType", "List").put("ProductGroupId", 1).put("Title", "Accessoires")
                    .putNull("ProductSetGeneratedProductId");
        }
        d.put("SubTotalPriceWithTaxes", subTotal).put("SubTotalPriceWithTaxesButWithoutEcoTax", subTotal)
                .put("SubTotalPriceWithoutTaxes", Catalog.round(subTotal / 1.2)).putNull("___type");
        d.set("Product", p == null ? null : StubServer.cat.productJson(p, false));
        d.put("ProductId", l.productId).put("VariantId", l.variantId).put("Quantity", l.quantity);
        d.put("ShortProductDescription", p == null ? null : p.path("short").asText());
        d.put("UnitPriceWithTaxes", unit).put("UnitPriceWithoutTaxes", Catalog.round(unit / 1.2));
        d.put("TotalPriceWithTaxes", total).put("TotalPriceWithoutTaxes", Catalog.round(total / 1.2));
        d.put("OfferId", l.offerId).put("ProductConditionId", l.productConditionId).put("ProductState", l.productState)
                .put("SellerId", l.sellerId).put("SellerPoolId", l.sellerPoolId);
        return d;
    }

    private JsonNode cartJson(String guid, List<Line> cart) {
        ObjectNode r = obj();
        r.putNull("SelectedLine");
        r.putNull("ShoppingCartOperationStatus");
        ArrayNode groups = r.putArray("ShoppingCartGroupList");
        double total = 0;
        int articles = 0;
        for (Line l : cart) {
            ObjectNode d = detail(l);
            total += d.path("SubTotalPriceWithTaxes").asDouble();
            articles += l.quantity;
            for (Line s : l.subs) {
                articles += s.quantity;
            }
            groups.add(d);
        }
        r.put("ShoppingCartGuid", guid);
        r.put("TotalOrderPrice", Catalog.round(total)).put("TotalOrderPriceWithoutTaxes", Catalog.round(total / 1.2));
        r.put("ArticleCount", articles).put("ProductCount", cart.size()).put("IsBasketMerged", false);
        return r;
    }
    // endregion
}
