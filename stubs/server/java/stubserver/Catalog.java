/*
 * Stands in for the shop backend's catalogue services (navigation, walls, bombs, products,
 * reviews, search, suggestions, event sales, CMS), answered from data/catalog.json.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.text;

/**
 * Catalogue answers computed from the data: filters, sorts, pages and facets really apply.
 */
class Catalog {

    // region Fields
    private static final int[][] PRICE_BANDS = {{0, 20}, {20, 50}, {50, 100}, {100, 300}, {300, -1}};
    final Map<String, JsonNode> products = new LinkedHashMap<>();
    private final Map<String, JsonNode> byVariant = new HashMap<>();
    private final Map<String, JsonNode> nodes = new LinkedHashMap<>();
    private final Map<String, List<String>> children = new HashMap<>();
    private final Map<String, JsonNode> bombs = new LinkedHashMap<>();
    private final JsonNode data;
    private final String root;
    private final String rootAlias;
    // endregion

    Catalog(JsonNode data, String rootAlias) {
        this.data = data;
        this.root = data.path("rootNodeId").asText("1");
        this.rootAlias = rootAlias;
        for (JsonNode n : data.path("nodes")) {
            nodes.put(n.path("id").asText(), n);
            String parent = text(n.get("parent"));
            if (parent != null) {
                children.computeIfAbsent(parent, k -> new ArrayList<>()).add(n.path("id").asText());
            }
        }
        for (JsonNode p : data.path("products")) {
            products.put(p.path("id").asText(), p);
            for (JsonNode v : p.path("variants")) {
                byVariant.put(v.path("id").asText(), p);
            }
        }
        for (JsonNode b : data.path("bombs")) {
            bombs.put(b.path("productId").asText(), b);
        }
    }

    JsonNode handle(String op, JsonNode req) {
        switch (op) {
            case "GetNavigation":
                return navigation(req.path("GetNavigationRequest"));
            case "GetWall":
                return wall(req.path("WallRequest"));
            case "GetBombs":
                return bombs(req.path("BombsRequest"));
            case "GetProduct":
                return getProduct(req.path("ProductRequest"));
            case "GetDetailedReviewList":
                return reviews(req.path("InputMessage"));
            case "Search":
                return search(req.path("SearchRequest"));
            case "AutoSuggest":
                return autoSuggest(text(req.get("Keyword")));
            case "GetEventSales":
                return eventSales(req.path("GetEventSalesInputMessage").path("State").asInt(1));
            case "GetContent":
                return content();
            default:
                return homeCarrousel();
        }
    }

    // region Lookups
    /**
     * The product owning this id, variant id or EAN, or null.
     */
    JsonNode product(String id) {
        if (id == null) {
            return null;
        }
        JsonNode p = products.get(id);
        if (p == null) {
            p = byVariant.get(id);
        }
        if (p == null) {
            for (JsonNode q : products.values()) {
                if (id.equals(q.path("ean").asText())) {
                    return q;
                }
            }
        }
        return p;
    }

    private String node(String id) {
        return id != null && id.equals(rootAlias) ? root : id;
    }

    private boolean under(JsonNode p, String nodeId) {
        String n = text(p.get("node"));
        while (n != null) {
            if (n.equals(nodeId)) {
                return true;
            }
            n = parentOf(n);
        }
        return false;
    }

    /**
     * Id of a node's parent, or null for a node without parent or not in the data.
     */
    private String parentOf(String nodeId) {
        JsonNode n = nodes.get(nodeId);
        return n == null ? null : text(n.get("parent"));
    }

    /**
     * Products shown in lists (insurances and other node-less products are left out).
     */
    private List<JsonNode> listed(Predicate<JsonNode> keep) {
        List<JsonNode> r = new ArrayList<>();
        for (JsonNode p : products.values()) {
            if (p.hasNonNull("node") && keep.test(p)) {
                r.add(p);
            }
        }
        return r;
    }
    // endregion

    // region Product JSON
    /**
     * Offers of a product: one shop offer per variant (or one for the product) then the marketplace offers.
     */
    List<ObjectNode> offers(JsonNode p) {
        List<ObjectNode> r = new ArrayList<>();
        JsonNode bomb = bombs.get(p.path("id").asText());
        if (p.path("variants").size() > 0) {
            for (JsonNode v : p.path("variants")) {
                ObjectNode o = offer(p, v.path("id").asText(), null, "0", v.path("price").asDouble(),
                        p.path("strike").asDouble(0), v.path("stock").asInt(), 6, bomb);
                o.putObject("Unit").put("Id", v.path("id").asText()).put("Name", v.path("name").asText());
                r.add(o);
            }
        } else {
            r.add(offer(p, p.path("id").asText(), null, "0", p.path("price").asDouble(), p.path("strike").asDouble(0),
                    p.path("stock").asInt(), 6, bomb));
        }
        for (JsonNode m : p.path("offers")) {
            r.add(offer(p, p.path("id").asText(), m.path("offerId").asLong(), m.path("seller").asText(),
                    m.path("price").asDouble(), 0, m.path("stock").asInt(), m.path("condition").asInt(6), null));
        }
        return r;
    }

    private ObjectNode offer(JsonNode p, String productId, Long offerId, String sellerId, double price, double strike,
                             int stock, int condition, JsonNode bomb) {
        ObjectNode o = obj();
        o.put("ProductId", productId);
        o.put("OfferId", offerId);
        o.set("Seller", data.path("sellers").path(sellerId).deepCopy());
        o.put("IsAvailable", stock > 0);
        if (bomb != null) {
            strike = price;
            price = bomb.path("price").asDouble();
        }
        ObjectNode pr = o.putObject("Price");
        pr.put("SaleNetPrice", round(price / 1.2)).put("SalePrice", price).put("EcoTax", 0.0)
                .put("SalePriceWithEcoTax", price);
        boolean marked = strike > price;
        if (marked) {
            pr.put("StrikeOutPrice", strike);
        } else {
            pr.putNull("StrikeOutPrice");
        }
        pr.put("IsMarkedDown", marked).put("DisplayType", "FixPrice").put("MarkDownType", marked ? "MarkDown1" : "None")
                .put("MarkDownFlag", marked ? "Sales" : "None").putNull("PriceSubTypeName");
        if (marked) {
            pr.putObject("Saving").put("Type", 1).put("Value", Math.round((strike - price) * 100 / strike));
        } else {
            pr.putNull("Saving");
        }
        if (bomb != null) {
            ObjectNode fs = pr.putObject("FlashSale");
            fs.put("EndTime", LocalDateTime.ofInstant(Instant.ofEpochMilli(StubServer.time(bomb.path("ends").asText())),
                    ZoneId.systemDefault()).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            fs.put("FlashSaleType", bomb.path("type").asText());
            fs.set("RemainingQuantity", bomb.get("remaining"));
        } else {
            pr.putNull("FlashSale");
        }
        if (p.has("visits")) {
            o.putObject("Stress").put("VisitCount", p.path("visits").asInt());
        } else {
            o.putNull("Stress");
        }
        ArrayNode sh = o.putArray("Shippings");
        sh.addObject().put("Name", "Livraison standard").put("Price", price >= 25 ? 0.0 : 4.99)
                .put("MinDeliveryDate", "+2d").put("MaxDeliveryDate", "+4d")
                .put("DisplayDelay", "Livré en 2 à 4 jours").put("AdditionalShippingCharges", 0.0);
        sh.addObject().put("Name", "Livraison express").put("Price", 9.99)
                .put("MinDeliveryDate", "+1d").put("MaxDeliveryDate", "+1d")
                .put("DisplayDelay", "Livré demain").put("AdditionalShippingCharges", 0.0);
        o.putNull("CommercialOperation");
        o.putNull("Comments");
        o.putNull("Unit");
        o.put("ProductCondition", condition);
        o.put("HasFreeShipping", price >= 25);
        o.put("SupplyMode", o.path("Seller").path("PoolId").asInt() == 2 ? 1 : 0);
        return o;
    }

    /**
     * The offer shown first: the shop's own available one, else the cheapest available, else the first.
     */
    static ObjectNode best(List<ObjectNode> offers) {
        ObjectNode best = null;
        for (ObjectNode o : offers) {
            if (o.path("IsAvailable").asBoolean() && o.path("OfferId").isNull()) {
                return o;
            }
            if (o.path("IsAvailable").asBoolean() && (best == null
                    || o.path("Price").path("SalePrice").asDouble() < best.path("Price").path("SalePrice").asDouble())) {
                best = o;
            }
        }
        return best != null ? best : offers.get(0);
    }

    private ObjectNode media(String id, String size) {
        return obj().put("Url", StubServer.url("/img/" + id + ".png?s=" + size)).put("Size", size);
    }

    private ObjectNode medias(String id) {
        ObjectNode m = obj();
        m.set("MainMedia", media(id, "300x300"));
        m.put("Count", 3);
        m.putArray("Items").add(media(id, "300x300")).add(media(id, "115x115")).add(media(id, "700x700"));
        return m;
    }

    /**
     * Full product as GetProduct, walls, search and the cart send it (related products one level deep).
     */
    ObjectNode productJson(JsonNode p, boolean withRelated) {
        String id = p.path("id").asText();
        ObjectNode o = obj();
        o.put("ProductType", p.has("type") ? p.path("type").asInt() : p.path("variants").size() > 0 ? 1 : 0);
        o.put("ProductId", id);
        o.put("Name", p.path("name").asText());
        o.put("IsPreOrder", p.path("preorder").asBoolean());
        o.putObject("Brand").put("Name", p.path("brand").asText()).set("MediaItem",
                media("marque-" + p.path("brand").asText().replaceAll("[^A-Za-z]", ""), "115x115"));
        JsonNode reviews = p.path("reviews");
        if (reviews.size() > 0) {
            o.putObject("Rating").put("AverageOverallRating", average(reviews)).put("TotalReviewCount", reviews.size());
        } else {
            o.putNull("Rating");
        }
        List<ObjectNode> offers = offers(p);
        ObjectNode of = o.putObject("Offers");
        of.set("BestOffer", best(offers));
        of.putArray("Items").addAll(offers);
        of.put("Count", offers.size());
        ObjectNode d = o.putObject("Descriptions");
        d.put("Short", p.path("short").asText());
        d.put("Full", p.path("short").asText() + ". Marque : " + p.path("brand").asText() + ".");
        ArrayNode tg = d.putArray("TechnicalGroups");
        if (p.has("tech")) {
            ObjectNode g = tg.addObject().put("ProductId", id);
            ArrayNode items = g.putArray("Items");
            p.path("tech").fields().forEachRemaining(e -> {
                ObjectNode grp = items.addObject().put("GroupName", e.getKey());
                ArrayNode props = grp.putArray("PropertyList");
                e.getValue().fields().forEachRemaining(v -> props.addObject().put("Name", v.getKey()).put("Value", v.getValue().asText()));
            });
        }
        o.set("Medias", medias(id));
        ObjectNode rel = o.putObject("RelatedProducts");
        rel.set("AssociatedProducts", related(withRelated ? p.path("accessories") : null, false));
        rel.set("SimilarProducts", related(withRelated ? p.path("similar") : null, false));
        rel.set("InsuranceWarrantyProducts", related(withRelated ? p.path("insurance") : null, true));
        JsonNode el = withRelated ? products.get(p.path("eligible").asText()) : null;
        if (el != null) {
            rel.putObject("EligibleProduct").put("ProductId", el.path("id").asText())
                    .put("Url", StubServer.url("/web/a-volonte")).put("PricePerMonth", el.path("pricePerMonth").asDouble())
                    .put("Description", el.path("short").asText());
        } else {
            rel.putNull("EligibleProduct");
        }
        o.putObject("Payment").put("Has4X", p.path("has4x").asBoolean());
        ObjectNode var = o.putObject("Variance");
        var.put("Label", text(p.get("variantLabel")));
        ArrayNode units = var.putArray("Units");
        ArrayNode vitems = var.putArray("Items");
        boolean multiple = false;
        for (JsonNode v : p.path("variants")) {
            units.addObject().put("Id", v.path("id").asText()).put("Name", v.path("name").asText());
            ObjectNode vi = vitems.addObject().put("ProductId", v.path("id").asText());
            vi.putNull("Variance");
            vi.putObject("Unit").put("Id", v.path("id").asText()).put("Name", v.path("name").asText());
            multiple |= v.path("price").asDouble() != p.path("price").asDouble();
        }
        o.put("DefaultDepartmentId", store(p));
        o.put("IsMultiplePrice", multiple);
        return o;
    }

    private ArrayNode related(JsonNode ids, boolean insurance) {
        ArrayNode a = arr();
        if (ids == null) {
            return a;
        }
        for (JsonNode id : ids) {
            JsonNode q = products.get(id.asText());
            if (q == null) {
                continue;
            }
            ObjectNode r = productJson(q, false);
            r.put("Descriptions", q.path("short").asText());
            r.set("MainMedias", r.get("Medias").deepCopy());
            r.set("BestOffer", r.path("Offers").get("BestOffer").deepCopy());
            if (insurance) {
                r.put("PricePerMonth", q.path("pricePerMonth").asDouble());
                r.put("InsuranceWarrantyDuration", q.path("duration").asDouble());
            }
            a.add(r);
        }
        return a;
    }

    private String store(JsonNode p) {
        String n = text(p.get("node"));
        while (n != null && nodes.containsKey(n) && !root.equals(parentOf(n))) {
            n = parentOf(n);
        }
        return n;
    }

    private static double average(JsonNode reviews) {
        double s = 0;
        for (JsonNode r : reviews) {
            s += r.path("score").asDouble();
        }
        return reviews.size() == 0 ? 0 : round(s / reviews.size());
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private double price(JsonNode p) {
        return best(offers(p)).path("Price").path("SalePrice").asDouble();
    }
    // endregion

    // region Lists: sort, filter, facets, pages
    private static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private void sort(List<JsonNode> list, JsonNode sorting) {
        int field = sorting.path("SortField").asInt(0);
        boolean desc = sorting.path("SortOrder").asInt(0) == 1;
        Comparator<JsonNode> c;
        switch (field) {
            case 1:
                c = Comparator.comparingDouble(p -> p.path("strike").asDouble(0) > 0
                        ? 1 - price(p) / p.path("strike").asDouble() : 0);
                break;
            case 2:
                c = Comparator.comparingDouble(this::price);
                break;
            case 3:
                c = Comparator.comparing(p -> norm(p.path("name").asText()));
                break;
            case 4:
                c = Comparator.comparingInt(p -> p.path("sales").asInt());
                break;
            case 5:
                c = Comparator.comparingDouble(p -> average(p.path("reviews")));
                break;
            case 6:
                c = Comparator.comparingDouble(p -> p.path("sales").asInt() * price(p));
                break;
            default:
                return;
        }
        list.sort(desc ? c.reversed() : c);
    }

    private boolean matches(JsonNode p, String group, String value) {
        switch (group) {
            case "categorie":
                return under(p, value);
            case "marque":
                return p.path("brand").asText().equals(value);
            case "prix":
                String[] b = value.split("-", -1);
                double pr = price(p);
                return pr >= Double.parseDouble(b[0]) && (b[1].isEmpty() || pr < Double.parseDouble(b[1]));
            default:
                return true;
        }
    }

    /**
     * Applies CategoryFilter paths "f/group/value" (or "group/value"): OR inside a group, AND across groups, Exclusion
     * drops.
     */
    private List<JsonNode> filter(List<JsonNode> list, JsonNode filters) {
        Map<String, List<String>> include = new LinkedHashMap<>();
        List<String[]> exclude = new ArrayList<>();
        for (JsonNode f : filters) {
            String path = text(f.get("CategoryPath"));
            if (path != null && path.startsWith("f/")) {
                path = path.substring(2);
            }
            if (path == null || !path.contains("/")) {
                continue;
            }
            String[] gv = path.split("/", 2);
            if (f.path("Exclusion").asBoolean()) {
                exclude.add(gv);
            } else {
                include.computeIfAbsent(gv[0], k -> new ArrayList<>()).add(gv[1]);
            }
        }
        List<JsonNode> r = new ArrayList<>();
        for (JsonNode p : list) {
            boolean ok = true;
            for (Map.Entry<String, List<String>> e : include.entrySet()) {
                ok &= e.getValue().stream().anyMatch(v -> matches(p, e.getKey(), v));
            }
            for (String[] gv : exclude) {
                ok &= !matches(p, gv[0], gv[1]);
            }
            if (ok) {
                r.add(p);
            }
        }
        return r;
    }

    /**
     * Facets over the unfiltered result set: sub-categories of the node, brands and price bands.
     */
    private ArrayNode facets(List<JsonNode> list, String nodeId) {
        ArrayNode groups = arr();
        ObjectNode cats = group(groups, "categorie", "Catégorie", false);
        for (String child : children.getOrDefault(nodeId, List.of())) {
            long n = list.stream().filter(p -> under(p, child)).count();
            if (n > 0) {
                category(cats, "categorie/" + child, nodes.get(child).path("name").asText(), n);
            }
        }
        ObjectNode brands = group(groups, "marque", "Marque", true);
        Map<String, Integer> counts = new java.util.TreeMap<>();
        list.forEach(p -> counts.merge(p.path("brand").asText(), 1, Integer::sum));
        counts.forEach((b, n) -> category(brands, "marque/" + b, b, n));
        ObjectNode prices = group(groups, "prix", "Prix", true);
        for (int[] band : PRICE_BANDS) {
            String v = band[0] + "-" + (band[1] < 0 ? "" : band[1]);
            long n = list.stream().filter(p -> matches(p, "prix", v)).count();
            if (n > 0) {
                category(prices, "prix/" + v, band[1] < 0 ? "Plus de " + band[0] + " €" : band[0] + " à " + band[1] + " €", n);
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).path("CategoryList").size() == 0) {
                groups.remove(i);
            }
        }
        return groups;
    }

    private static ObjectNode group(ArrayNode groups, String id, String name, boolean multiple) {
        ObjectNode g = groups.addObject().put("GroupId", id).put("GroupDisplayName", name);
        g.putArray("CategoryList");
        g.putObject("Template").put("IsMultipleSelection", multiple);
        return g;
    }

    /**
     * Adds a category whose path reads "f/group/value", the form the app splits to find a path's group.
     */
    private static void category(ObjectNode g, String path, String name, long count) {
        ((ArrayNode) g.get("CategoryList")).addObject().put("Path", "f/" + path).put("DisplayName", name).put("ResultCount", count);
    }

    private static ObjectNode pagination(JsonNode req, int total) {
        int per = Math.max(1, req.path("ItemPerPage").asInt(8));
        return obj().put("TotalPageCount", (total + per - 1) / per).put("CurrentPageNumber", req.path("CurrentPageNumber").asInt(0))
                .put("ItemPerPage", per);
    }

    private static <T> List<T> page(List<T> list, JsonNode req) {
        int per = Math.max(1, req.path("ItemPerPage").asInt(8));
        int from = Math.max(0, req.path("CurrentPageNumber").asInt(0)) * per;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + per));
    }

    private ObjectNode productBlock(JsonNode p) {
        ObjectNode b = obj().put("BlockType", "Product").put("ActionType", "GoToProductSheet").put("Size", "Small");
        b.set("Product", productJson(p, false));
        b.putNull("Value");
        b.put("ClickTarget", p.path("id").asText());
        return b;
    }
    // endregion

    // region Services
    private JsonNode wall(JsonNode req) {
        String nodeId = node(req.path("NodeId").asText(root));
        List<JsonNode> base = nodes.containsKey(nodeId) ? listed(p -> under(p, nodeId)) : new ArrayList<>();
        List<JsonNode> list = filter(base, req.path("FilterCategoryList"));
        sort(list, req.path("Sorting"));
        JsonNode pg = req.path("Pagination");
        ObjectNode r = obj();
        ArrayNode blocks = r.putArray("WallBlockList");
        if (pg.path("CurrentPageNumber").asInt(0) == 0) {
            for (JsonNode b : data.path("banners")) {
                if (nodeId.equals(b.path("node").asText())) {
                    blocks.addObject().put("BlockType", "Image").put("ActionType", b.path("ActionType").asText())
                            .put("Size", b.path("Size").asText()).putNull("Product");
                    ((ObjectNode) blocks.get(blocks.size() - 1)).put("Value", b.path("Value").asText())
                            .put("ClickTarget", b.path("ClickTarget").asText());
                }
            }
        }
        page(list, pg).forEach(p -> blocks.add(productBlock(p)));
        r.set("Pagination", pagination(pg, list.size()));
        r.put("TotalResultCount", list.size());
        r.set("CategoryGroupList", facets(base, nodeId));
        r.set("PropertyList", req.path("LoadDepartmentProperties").asBoolean() ? data.path("properties").deepCopy() : arr());
        return r;
    }

    private JsonNode bombs(JsonNode req) {
        List<JsonNode> list = new ArrayList<>();
        String nodeId = node(text(req.get("NodeId")));
        for (String id : bombs.keySet()) {
            JsonNode p = products.get(id);
            if (p != null && (nodeId == null || under(p, nodeId))) {
                list.add(p);
            }
        }
        JsonNode pg = req.path("Pagination");
        ObjectNode r = obj();
        ArrayNode blocks = r.putArray("WallBlockList");
        page(list, pg).forEach(p -> blocks.add(productBlock(p)));
        r.set("Pagination", pagination(pg, list.size()));
        return r;
    }

    private JsonNode getProduct(JsonNode req) {
        Set<JsonNode> found = new LinkedHashSet<>();
        for (JsonNode id : req.path("ProductIdList")) {
            JsonNode p = products.containsKey(id.asText()) ? products.get(id.asText()) : byVariant.get(id.asText());
            if (p != null) {
                found.add(p);
            }
        }
        for (JsonNode ean : req.path("ProductEANList")) {
            for (JsonNode p : products.values()) {
                if (p.path("ean").asText().equals(ean.asText())) {
                    found.add(p);
                }
            }
        }
        ObjectNode r = obj();
        ArrayNode a = r.putArray("Products");
        found.forEach(p -> a.add(productJson(p, true)));
        return r;
    }

    private JsonNode reviews(JsonNode req) {
        ObjectNode r = obj();
        ArrayNode list = r.putArray("RatingList");
        int sortBy = req.path("SortBy").asInt(0);
        int per = Math.max(1, req.path("NumberOfRatingPerPage").asInt(3));
        int pageNo = Math.max(0, req.path("Page").asInt(0));
        for (JsonNode id : req.path("ProductIdList")) {
            JsonNode p = product(id.asText());
            if (p == null) {
                continue;
            }
            List<JsonNode> rv = new ArrayList<>();
            p.path("reviews").forEach(rv::add);
            Comparator<JsonNode> c = sortBy <= 1 ? Comparator.comparingDouble(x -> x.path("score").asDouble())
                    : sortBy <= 3 ? Comparator.comparingInt(x -> -x.path("days").asInt())
                    : Comparator.comparingInt(x -> x.path("pos").asInt());
            rv.sort(sortBy == 1 || sortBy == 3 ? c : c.reversed());
            ObjectNode it = list.addObject();
            it.put("AverageOverallRating", average(p.path("reviews")));
            ArrayNode units = it.putArray("UnitRatingList");
            int n = 0;
            for (JsonNode x : rv.subList(Math.min(rv.size(), pageNo * per), Math.min(rv.size(), pageNo * per + per))) {
                ObjectNode u = units.addObject();
                u.put("Title", x.path("title").asText()).put("Content", x.path("content").asText())
                        .put("Score", x.path("score").asDouble());
                u.putArray("CriterionAndScoreList").addObject().put("Criterion", "Qualité").put("Score", x.path("score").asDouble());
                u.put("LastModificationTime", "-" + x.path("days").asInt() + "d").put("SubmissionTime", "-" + x.path("days").asInt() + "d");
                u.put("PositiveReviews", x.path("pos").asInt()).put("NegativeReviews", x.path("neg").asInt());
                u.put("NickName", x.path("nick").asText()).put("UnitRatingId", ++n + pageNo * per);
            }
            it.putArray("CriterionAndAverageList").addObject().put("Criterion", "Qualité").put("Average", average(p.path("reviews")));
            it.put("OverallRatingRange", 5).put("ProductId", p.path("id").asText());
            ArrayNode stars = it.putArray("StarAndNumberOfRatingList");
            for (int s = 5; s >= 1; s--) {
                final int star = s;
                long cnt = rv.stream().filter(x -> x.path("score").asInt() == star).count();
                stars.addObject().put("StarValue", (double) s).put("NumberOfRatings", (double) cnt);
            }
            it.put("TotalReviewCount", rv.size());
        }
        r.putNull("ErrorMessage");
        r.put("OperationSuccess", true);
        return r;
    }

    private String searchText(JsonNode p) {
        StringBuilder sb = new StringBuilder();
        sb.append(p.path("name").asText()).append(' ').append(p.path("brand").asText()).append(' ')
                .append(p.path("short").asText()).append(' ').append(p.path("color").asText());
        for (String n = text(p.get("node")); n != null && nodes.containsKey(n); n = parentOf(n)) {
            sb.append(' ').append(nodes.get(n).path("name").asText());
        }
        return norm(sb.toString());
    }

    /**
     * Products whose text holds every word of the query (accents and case ignored), or whose id/EAN is the query.
     */
    List<JsonNode> match(String word) {
        String q = norm(word).trim();
        if (q.isEmpty()) {
            return new ArrayList<>();
        }
        String[] words = q.split("[\\s,;'’-]+");
        return listed(p -> {
            if (q.equalsIgnoreCase(p.path("id").asText()) || q.equals(p.path("ean").asText())) {
                return true;
            }
            String t = searchText(p);
            for (String w : words) {
                String stem = w.length() > 3 && w.endsWith("s") ? w.substring(0, w.length() - 1) : w;
                if (!stem.isEmpty() && !t.contains(stem)) {
                    return false;
                }
            }
            return true;
        });
    }

    private JsonNode search(JsonNode req) {
        JsonNode query = req.path("Query");
        String word = text(query.get("SearchWord"));
        String nodeId = node(text(query.get("NodeId")));
        List<JsonNode> base = match(word == null ? "" : word);
        if (nodeId != null && !nodeId.equals("0")) {
            base.removeIf(p -> !under(p, nodeId));
        }
        List<JsonNode> list = filter(base, query.path("FilterCategoryList"));
        sort(list, req.path("Sorting"));
        JsonNode pg = req.path("Pagination");
        ObjectNode a = obj();
        a.put("SearchWord", word == null ? "" : word.trim());
        ArrayNode res = a.putArray("SearchResultList");
        page(list, pg).forEach(p -> res.add(productJson(p, false)));
        a.set("Pagination", pagination(pg, list.size()));
        a.put("TotalResultCount", list.size());
        a.set("CategoryGroupList", facets(base, nodeId != null && nodes.containsKey(nodeId) ? nodeId : root));
        ObjectNode r = obj();
        r.set("SearchAnswer", a);
        return r;
    }

    private JsonNode autoSuggest(String keyword) {
        ObjectNode r = obj();
        ArrayNode list = r.putArray("SuggestionList");
        String k = norm(keyword).trim();
        if (k.length() < 2) {
            return r;
        }
        Set<String> seen = new LinkedHashSet<>();
        for (JsonNode n : nodes.values()) {
            if (norm(n.path("name").asText()).contains(k) && seen.add(n.path("name").asText())) {
                list.addObject().put("Value", n.path("name").asText().toLowerCase()).putNull("CategoryName");
            }
        }
        for (JsonNode p : listed(p -> true)) {
            if (list.size() >= 8) {
                break;
            }
            if (norm(p.path("name").asText()).contains(k) && seen.add(p.path("name").asText())) {
                list.addObject().put("Value", p.path("name").asText().toLowerCase())
                        .put("CategoryName", nodes.get(p.path("node").asText()).path("name").asText());
            }
        }
        return r;
    }

    private JsonNode eventSales(int state) {
        ObjectNode r = obj();
        ArrayNode list = r.putArray("EventSalesList");
        for (JsonNode e : data.path("eventSales")) {
            if (e.path("State").asInt() == state) {
                list.add(e.deepCopy());
            }
        }
        return r;
    }

    private ObjectNode navNode(String id) {
        ObjectNode n = obj();
        ObjectNode item = n.putObject("Item").put("NodeId", Integer.parseInt(id)).put("Name", nodes.get(id).path("name").asText());
        item.putObject("ResourceInfo").put("BackgroundId", 0).put("ImageId", 0).put("ColorId", 0)
                .put("LegalNoticeId", 0).put("EventImageId", 0).put("TitleImageId", 0);
        List<String> kids = children.getOrDefault(id, List.of());
        n.put("ChildCount", kids.size());
        String parent = text(nodes.get(id).get("parent"));
        if (parent == null) {
            n.putNull("ParentId");
        } else {
            n.put("ParentId", Integer.parseInt(parent));
        }
        ArrayNode groups = n.putArray("ChildGroupList");
        for (String k : kids) {
            groups.add(navGroup(k, false));
        }
        return n;
    }

    private ObjectNode navGroup(String id, boolean deep) {
        List<String> kids = children.getOrDefault(id, List.of());
        ObjectNode g = obj().put("NodeId", Integer.parseInt(id)).put("Name", nodes.get(id).path("name").asText())
                .put("ChildCount", kids.size());
        ArrayNode list = g.putArray("ChildNodeList");
        for (String k : kids) {
            ObjectNode n = navNode(k);
            if (!deep) {
                n.put("ChildCount", 0);
                n.putArray("ChildGroupList");
            }
            list.add(n);
        }
        return g;
    }

    /**
     * GroupList[0] = the node with its children (stores for the root), each with its rayons and their sous-rayons.
     */
    private JsonNode navigation(JsonNode req) {
        String id = node(req.path("NodeId").asText(root));
        ObjectNode r = obj();
        r.put("NodeId", req.path("NodeId").asInt(Integer.parseInt(root)));
        r.put("Depth", req.path("Depth").asInt(2));
        ArrayNode groups = r.putArray("GroupList");
        if (nodes.containsKey(id)) {
            groups.add(navGroup(id, true));
        }
        return r;
    }

    private JsonNode content() {
        ObjectNode r = obj();
        r.put("LastUpdateDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        ArrayNode res = r.putArray("ResourceList");
        int k = 0;
        for (JsonNode p : data.path("properties")) {
            res.addObject().put("Key", ++k).putObject("Value").put("AreaName", "Accueil").put("ResourceType", "Text")
                    .put("Value", p.path("Value").asText());
        }
        r.putArray("GroupList").add(navGroup(root, true));
        return r;
    }

    private JsonNode homeCarrousel() {
        ObjectNode r = obj().put("BackgroundId", 0).put("LegalNoticeId", 0);
        ArrayNode items = r.putArray("HomeCarrouselItemList");
        int pos = 0;
        for (String s : children.getOrDefault(root, List.of())) {
            items.addObject().put("ImageId", Integer.parseInt(s)).put("Name", nodes.get(s).path("name").asText())
                    .put("NodeId", Integer.parseInt(s)).put("Pos", pos++);
        }
        return r;
    }
    // endregion
}
