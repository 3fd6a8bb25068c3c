/*
 * Stands in for the shop's web side (order init cookie, checkout pages, account and info pages),
 * for the product image host (plain solid-colour PNGs made here) and for the image-recognition
 * service the picture search calls (upload → token, then status with a colour word).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.send;

/**
 * Web pages, images and the picture-recognition stand-in.
 */
class Web {

    // region Fields
    static final String COOKIE = "SessionCommande";
    /** Colour words of the catalogue and their RGB. */
    static final Map<String, Color> COLOURS = new LinkedHashMap<>();

    static {
        COLOURS.put("rouge", new Color(200, 30, 30));
        COLOURS.put("bleu", new Color(30, 70, 200));
        COLOURS.put("vert", new Color(30, 150, 60));
        COLOURS.put("jaune", new Color(235, 205, 30));
        COLOURS.put("orange", new Color(240, 140, 20));
        COLOURS.put("rose", new Color(240, 130, 180));
        COLOURS.put("violet", new Color(130, 50, 170));
        COLOURS.put("noir", new Color(25, 25, 25));
        COLOURS.put("blanc", new Color(245, 245, 245));
        COLOURS.put("gris", new Color(128, 128, 128));
    }

    private static final Map<String, String> TITLES = Map.ofEntries(
            Map.entry("AccountAddress", "Ajouter une adresse"), Map.entry("AccountAddressList", "Mes adresses"),
            Map.entry("TabletAccount", "Mon compte"), Map.entry("AboutUs", "Qui sommes-nous ?"),
            Map.entry("Commitments", "Nos engagements"), Map.entry("DiscoverCMarket", "Découvrir la place de marché"),
            Map.entry("InternetSecurity", "Sécurité sur Internet"), Map.entry("Insurances", "Nos assurances"),
            Map.entry("Legals", "Mentions légales"), Map.entry("LegalsAbout", "Conditions générales de vente"),
            Map.entry("DefaultCountry", "Pays de livraison"), Map.entry("ShippingFeesMode", "Modes de livraison"),
            Map.entry("ShippingFeesMean", "Frais de port"), Map.entry("Gsc", "Garanties et services"),
            Map.entry("ShareAppLink", "Notre application"), Map.entry("ShareProductStrictUrl", "Fiche produit"),
            Map.entry("CdiscountWebsite", "Accueil du site"));

    /** Web session cookie value → {customer number, cart guid}. */
    private final Map<String, String[]> sessions = new HashMap<>();
    /** Picture token → [colour word, status calls so far]. */
    private final Map<String, Object[]> pictures = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int orderSeq = 5000;
    // endregion

    void reset() {
        sessions.clear();
        pictures.clear();
    }

    void handle(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> form = form(StubServer.utf8(body));
        form.putAll(form(ex.getRequestURI().getRawQuery()));
        if (path.endsWith("OrderProcessInit.aspx")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, new String[]{form.get("CustomerGuid"), form.get("ShoppingCartId")});
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
            send(ex, 200, "text/html; charset=utf-8", page("Session", "<p>Session ouverte.</p>").getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/img/")) {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
            send(ex, 200, "image/png", image(name));
        } else if (path.endsWith("/image_requests")) {
            String token = UUID.randomUUID().toString();
            pictures.put(token, new Object[]{colourOf(body), 0});
            send(ex, 200, "application/json; charset=utf-8", StubServer.M.writeValueAsBytes(obj().put("token", token)));
        } else if (path.contains("/image_responses/")) {
            String token = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            Object[] pic = pictures.get(token);
            ObjectNode r = obj();
            if (pic == null) {
                r.put("status", "skipped").putNull("name").put("reason", "unknown token");
            } else if ((int) pic[1] == 0) {
                pic[1] = 1;
                r.put("status", "not completed").putNull("name").putNull("reason");
            } else {
                r.put("status", "completed").put("name", (String) pic[0]).putNull("reason");
            }
            send(ex, 200, "application/json; charset=utf-8", StubServer.M.writeValueAsBytes(r));
        } else if (path.contains("OrderProcess")) {
            send(ex, 200, "text/html; charset=utf-8", orderPage(path, session(ex, form), form).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", infoPage(path, session(ex, form)).getBytes(StandardCharsets.UTF_8));
        }
    }

    // region Pages
    private String[] session(HttpExchange ex, Map<String, String> form) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return form.containsKey("CustomerGuid") ? new String[]{form.get("CustomerGuid"), null} : null;
    }

    private String orderPage(String path, String[] session, Map<String, String> form) {
        ObjectNode cust = session == null ? null : StubServer.customers.byNumber(session[0]);
        List<Carts.Line> lines = session == null ? null : StubServer.carts.lines(session[1]);
        if (cust == null) {
            return page("Commande", "<p>Veuillez vous connecter pour commander.</p><a href=\"cderror://commande:Veuillez vous connecter|1\">Retour au panier</a>");
        }
        if (lines == null || lines.isEmpty()) {
            return page("Commande", "<p>Votre panier est vide.</p><a href=\"cderror://commande:Votre panier est vide|1\">Retour au panier</a>");
        }
        StringBuilder sb = new StringBuilder("<table>");
        double total = 0;
        for (Carts.Line l : lines) {
            JsonNode p = StubServer.cat.product(l.productId);
            double line = Catalog.round(Carts.unitPrice(l) * l.quantity);
            total += line;
            sb.append("<tr><td>").append(esc(p == null ? l.productId : p.path("name").asText())).append("</td><td>x ")
                    .append(l.quantity).append("</td><td>").append(line).append(" €</td></tr>");
            for (Carts.Line s : l.subs) {
                JsonNode sp = StubServer.cat.product(s.productId);
                double sl = Catalog.round(Carts.unitPrice(s) * s.quantity);
                total += sl;
                sb.append("<tr><td>+ ").append(esc(sp == null ? s.productId : sp.path("name").asText())).append("</td><td>x ")
                        .append(s.quantity).append("</td><td>").append(sl).append(" €</td></tr>");
            }
        }
        total = Catalog.round(total);
        sb.append("</table><p>Total : ").append(total).append(" €</p>");
        if (!"confirmation".equals(form.get("etape"))) {
            String name = cust.path("Customer").path("FirstName").asText() + " " + cust.path("Customer").path("LastName").asText();
            return page("Récapitulatif de commande", "<p>Client : " + esc(name) + "</p>" + sb
                    + "<p><a id=\"valider\" href=\"" + StubServer.url(path) + "?etape=confirmation\">Valider et payer</a></p>"
                    + "<p><a href=\"cddeletebasket://\">Vider le panier</a></p>");
        }
        // Confirmation records the order at once, without any payment step, unlike a real
        // checkout; payment mode, fees and states are fixed values. Order numbers come from a
        // per-instance counter that starts at 5001, and reset() does not rewind it.
        String orderId = "ORD" + (++orderSeq);
        ObjectNode order = obj().put("OrderId", orderId).put("CreateDate", "+0d").put("Price", total)
                .put("ReceiptNumber", "F" + orderId).put("State", "Waiting");
        ObjectNode det = order.putObject("Details");
        JsonNode ship = cust.path("Customer").path("MediaCategoryList").path(0).path("Address");
        det.putObject("ShippingAddress").put("Civility", "").put("FirstName", ship.path("Firstname").asText())
                .put("LastName", ship.path("Lastname").asText()).put("Street", ship.path("AddressLine1").asText())
                .put("ZipCode", ship.path("ZipCode").asText()).put("City", ship.path("City").asText()).put("Country", "France");
        det.put("PaymentMode", "Carte bancaire").put("PurchaseVoucher", 0.0).put("ShippingFees", 0.0)
                .put("ValidationState", "En attente");
        det.putArray("LigitationList");
        det.putArray("ParcelList");
        StubServer.customers.addOrder(cust, order);
        lines.clear();
        // The order used up the cart: the page has the app empty its own (cddeletebasket) as it shows.
        return page("Commande confirmée", "<meta http-equiv=\"refresh\" content=\"0;url=cddeletebasket://\"><div id=\"OP_PConfirm\"><p>Merci ! Votre commande " + orderId
                + " est confirmée.</p>" + sb + "</div><p><a id=\"continuer\" href=\"cdsuccess://commande/" + orderId
                + "\">Retour à l'application</a></p>");
    }

    private String infoPage(String path, String[] session) {
        String key = null;
        String page = path.replaceAll("/+$", "");
        JsonNode urls = StubServer.config.path("urls").path("PROD");
        for (Map.Entry<String, String> e : urlKeys(urls).entrySet()) {
            if (e.getValue().equals(page)) {
                key = e.getKey();
            }
        }
        String title = key != null ? TITLES.get(key) : page.contains("/p/") ? "Fiche produit" : "Informations";
        StringBuilder sb = new StringBuilder();
        if ("AccountAddressList".equals(key) || "AccountAddress".equals(key) || "TabletAccount".equals(key)) {
            ObjectNode cust = session == null ? null : StubServer.customers.byNumber(session[0]);
            if (cust == null) {
                return page(title, "<p>Vous n'êtes pas connecté.</p><a href=\"" + StubServer.url("/web/Login.html?#") + "\">Se connecter</a>");
            }
            JsonNode c = cust.path("Customer");
            sb.append("<p>Bonjour ").append(esc(c.path("FirstName").asText())).append(" ").append(esc(c.path("LastName").asText()))
                    .append(" (").append(esc(c.path("Login").asText())).append(")</p><ul>");
            for (JsonNode m : c.path("MediaCategoryList")) {
                JsonNode a = m.path("Address");
                sb.append("<li>").append(esc(m.path("Name").asText())).append(" : ").append(esc(a.path("AddressLine1").asText()))
                        .append(", ").append(esc(a.path("ZipCode").asText())).append(" ").append(esc(a.path("City").asText())).append("</li>");
            }
            sb.append("</ul>");
        } else if (page.contains("/p/")) {
            JsonNode p = StubServer.cat.product(page.substring(page.lastIndexOf('/') + 1));
            sb.append("<p>").append(p == null ? "Produit inconnu" : esc(p.path("name").asText())).append("</p>");
        } else {
            sb.append("<p>").append(esc(title)).append(" : page d'information du magasin.</p>");
        }
        return page(title, sb.toString());
    }

    private static Map<String, String> urlKeys(JsonNode urls) {
        Map<String, String> r = new HashMap<>();
        urls.fields().forEachRemaining(e -> {
            String u = e.getValue().asText().replaceAll("[#?].*$", "").replaceAll("/+$", "");
            int slash = u.indexOf('/', u.indexOf("//") + 2);
            r.put(e.getKey(), slash < 0 ? "" : u.substring(slash));
        });
        return r;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"fr\"><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + "<div id=\"hLight\">Magasin en ligne</div><h1>" + esc(title) + "</h1>" + body
                + "<div class=\"chgCompteFoot\">Aide et contact</div></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String s) {
        Map<String, String> r = new HashMap<>();
        if (s != null && !s.isEmpty() && !s.startsWith("--")) {
            for (String kv : s.split("&")) {
                String[] p = kv.split("=", 2);
                r.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        }
        return r;
    }
    // endregion

    // region Images
    /**
     * A small solid PNG: the product's colour, else a colour picked from the name.
     */
    private byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) {
            return cached;
        }
        // Unlike a real image host, every image is a 64×64 solid square. A known product id gets
        // its catalogue colour, or grey if that colour word is not in COLOURS. Any other name gets
        // a colour picked from its hash, so the same name always gets the same colour.
        JsonNode p = StubServer.cat.product(name);
        List<Color> all = List.copyOf(COLOURS.values());
        Color c = p != null ? COLOURS.getOrDefault(p.path("color").asText(), Color.GRAY)
                : all.get(Math.floorMod(name.hashCode(), all.size()));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /**
     * French name of the catalogue colour nearest to the mean colour of the uploaded image ("noir" if unreadable).
     */
    static String colourOf(byte[] multipart) {
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(imagePart(multipart)));
        } catch (IOException | RuntimeException e) {
            // not an image: default word below
        }
        if (img == null) {
            return "noir";
        }
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < img.getWidth(); x += Math.max(1, img.getWidth() / 50)) {
            for (int y = 0; y < img.getHeight(); y += Math.max(1, img.getHeight() / 50)) {
                Color c = new Color(img.getRGB(x, y));
                r += c.getRed();
                g += c.getGreen();
                b += c.getBlue();
                n++;
            }
        }
        String best = "noir";
        double dist = Double.MAX_VALUE;
        for (Map.Entry<String, Color> e : COLOURS.entrySet()) {
            Color c = e.getValue();
            double d = Math.pow(r / n - c.getRed(), 2) + Math.pow(g / n - c.getGreen(), 2) + Math.pow(b / n - c.getBlue(), 2);
            if (d < dist) {
                dist = d;
                best = e.getKey();
            }
        }
        return best;
    }

    /**
     * Bytes of the "image_request[image]" part of a multipart body (the whole body if it is not multipart).
     */
    private static byte[] imagePart(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int name = s.indexOf("name=\"image_request[image]\"");
        if (!s.startsWith("--") || name < 0) {
            return body;
        }
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int start = s.indexOf("\r\n\r\n", name) + 4;
        int end = s.indexOf("\r\n" + boundary, start);
        return s.substring(start, end < 0 ? s.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }
    // endregion
}
