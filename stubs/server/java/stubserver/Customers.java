/*
 * Stands in for the shop backend's customer services (logins, account, addresses, payment cards,
 * mails, orders, vouchers), answered from data/customers.json with changes kept in memory.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.Fault;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.text;

/**
 * Customer accounts and the security tokens issued to them.
 */
class Customers {

    // region Fields
    private final JsonNode original;
    private ArrayNode customers;
    /** Security token → customer number. */
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId;
    // endregion

    Customers(JsonNode data) {
        this.original = data.path("customers");
        reset();
    }

    void reset() {
        customers = original.deepCopy();
        tokens.clear();
        nextId = 100100;
    }

    JsonNode handle(String op, JsonNode req) {
        JsonNode in = req.path("InputMessage");
        switch (op) {
            case "AuthenticateCustomer":
                return authenticate(findLogin(text(in.get("Login"))), c -> c != null
                        && c.path("Password").asText().equals(text(in.get("Password"))), false);
            case "AuthenticateCustomerWithDevice":
                return authenticate(findIn("DeviceCodes", text(in.get("DeviceCode"))), c -> c != null, false);
            case "AuthenticateCustomerWithFacebook":
                return authenticate(findIn("FacebookTokens", text(in.get("FacebookAccessToken"))), c -> c != null, true);
            case "CreateCustomer":
                return create(in);
            case "SendPassword":
                JsonNode c = findLogin(text(in.get("Login")));
                if (c == null) {
                    throw new Fault("CustomerNotFoundException", "Aucun compte pour cet identifiant");
                }
                return obj().put("Email", c.path("Customer").path("Login").asText());
            default:
                break;
        }
        ObjectNode cust = authorized(req.path("HeaderMessage"));
        ObjectNode r = obj();
        switch (op) {
            case "GetCustomer":
                ObjectNode wire = cust.path("Customer").deepCopy();
                if (!in.path("WithAddress").asBoolean(true)) {
                    wire.putArray("MediaCategoryList");
                }
                r.set("Customer", wire);
                return r;
            case "CreateMediaCategory":
            case "UpdateMediaCategory":
                return r.put("OperationSuccess", saveAddress(cust, (ObjectNode) in.path("MediaCategory"), op.startsWith("Create")));
            case "DeleteMediaCategory":
                return r.put("OperationSuccess", remove((ArrayNode) cust.path("Customer").path("MediaCategoryList"),
                        "Name", text(in.get("AddressName"))));
            case "GetPaymentCardList":
                if (cust.path("PaymentCards").size() > 0) {
                    r.set("PaymentCardList", cust.path("PaymentCards").deepCopy());
                }
                return r;
            case "DeletePaymentCard":
                String id = text(in.get("PaymentCardId"));
                if (!remove((ArrayNode) cust.path("PaymentCards"), "Identifier", id)) {
                    throw new Fault("PaymentCardNotFoundException", "Carte inconnue");
                }
                return r.put("Identifier", id);
            case "GetCustomerMailList":
            case "GetCustomerUnreadMailList":
                return mails(cust, req.path("PaginationRequestMessage"), op.contains("Unread"));
            case "GetMail":
            case "MarkMailAsRead":
                JsonNode msg = req.path("EMailRequestMessage");
                ObjectNode mail = find(cust.path("Mails"), "MailId", msg.path("EMailId").asText());
                if (mail == null) {
                    throw new Fault("MailNotFoundException", "Message inconnu");
                }
                if (op.equals("GetMail")) {
                    r.set("EMailInfo", mail.deepCopy());
                    return r;
                }
                mail.put("Status", "READ");
                return r.put("OperationSuccess", true);
            case "GetOrderList":
                r.set("OrderList", cust.path("Orders").deepCopy());
                return r.put("OrderListTotalCount", cust.path("Orders").size());
            case "GetOrder":
                ObjectNode order = find(cust.path("Orders"), "OrderId", text(req.get("OrderId")));
                if (order == null) {
                    throw new Fault("OrderNotFoundException", "Commande inconnue");
                }
                r.set("Order", order.deepCopy());
                return r;
            case "GetCustomerVoucherList":
                String type = text(req.path("RequestVoucherMessage").get("VoucherType"));
                ArrayNode vouchers = r.putArray("VoucherList");
                for (JsonNode v : cust.path("Vouchers")) {
                    if (type == null || type.equals(v.path("Type").asText())) {
                        vouchers.add(v.deepCopy());
                    }
                }
                return r;
            default:
                throw new Fault("ActionNotSupportedException", "Service inconnu : " + op);
        }
    }

    // region Accounts
    private interface Check {
        boolean ok(JsonNode customer);
    }

    private JsonNode authenticate(JsonNode c, Check check, boolean facebook) {
        ObjectNode r = obj();
        if (!check.ok(c)) {
            return r.put("Authenticate", false).putNull("CustomerNumber").putNull("SecurityToken")
                    .put("ErrorType", 1).put("SSOEnabled", false);
        }
        String token = UUID.randomUUID().toString();
        String number = c.path("Customer").path("CustomerNumber").asText();
        tokens.put(token, number);
        return r.put("Authenticate", true).put("CustomerNumber", number).put("SecurityToken", token)
                .put("ErrorType", 0).put("SSOEnabled", facebook);
    }

    /**
     * The customer whose number and token the header carries, else the AuthorizationFailureException fault.
     */
    ObjectNode authorized(JsonNode header) {
        String number = text(header.get("CustomerId"));
        String token = text(header.get("AuthenticationToken"));
        if (number != null && token != null && number.equals(tokens.get(token))) {
            ObjectNode c = byNumber(number);
            if (c != null) {
                return c;
            }
        }
        throw new StubServer.Fault("AuthorizationFailureException", "Authentification requise");
    }

    ObjectNode byNumber(String number) {
        return number == null ? null : find(customers, null, number);
    }

    private JsonNode findLogin(String login) {
        for (JsonNode c : customers) {
            if (login != null && login.trim().equalsIgnoreCase(c.path("Customer").path("Login").asText())) {
                return c;
            }
        }
        return null;
    }

    private JsonNode findIn(String list, String key) {
        for (JsonNode c : customers) {
            for (JsonNode k : c.path(list)) {
                if (k.asText().equals(key)) {
                    return c;
                }
            }
        }
        return null;
    }

    private JsonNode create(JsonNode in) {
        String login = text(in.get("Login"));
        String password = text(in.get("Password"));
        if (login == null || login.isBlank() || password == null || password.isEmpty()) {
            throw new Fault("InvalidParameterException", "Identifiant et mot de passe requis");
        }
        if (findLogin(login) != null) {
            throw new Fault("LoginAlreadyExistsException", "Cet identifiant existe déjà");
        }
        int id = ++nextId;
        ObjectNode c = customers.addObject();
        c.put("Password", password);
        c.putArray("DeviceCodes");
        c.putArray("FacebookTokens");
        ObjectNode w = c.putObject("Customer");
        w.put("CustomerId", "C" + id).put("CustomerNumber", "N" + id).put("Login", login.trim())
                .put("BirthDate", birthDate(text(in.get("BirthStringDate"))))
                .put("LastName", text(in.get("LastName"))).put("FirstName", text(in.get("FirstName")))
                .put("ScoreNRF", "").put("Civility", in.path("Civility").asInt(0));
        w.putArray("MediaCategoryList");
        w.putNull("AuthenticationToken");
        w.put("CustomerGuid", UUID.randomUUID().toString());
        c.putArray("Orders");
        c.putArray("Mails");
        c.putArray("Vouchers");
        c.putArray("PaymentCards");
        ObjectNode r = obj();
        r.set("CustomerWorkflow", w.deepCopy());
        return r;
    }

    private static String birthDate(String s) {
        if (s != null) {
            for (String f : new String[]{"dd/MM/yyyy", "yyyy-MM-dd", "MM/dd/yyyy", "dd-MM-yyyy", "yyyy/MM/dd"}) {
                try {
                    return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, DateTimeFormatter.ofPattern(f))
                            .atStartOfDay().toString() + ":00";
                } catch (RuntimeException e) {
                    // try the next format
                }
            }
        }
        return null;
    }
    // endregion

    // region Addresses, mails
    private boolean saveAddress(ObjectNode cust, ObjectNode mc, boolean create) {
        if (mc == null || mc.isMissingNode() || text(mc.get("Name")) == null) {
            return false;
        }
        ArrayNode list = (ArrayNode) cust.path("Customer").path("MediaCategoryList");
        ObjectNode same = find(list, "Name", mc.path("Name").asText());
        ObjectNode byId = find(list, "MediaCategoryId", mc.path("MediaCategoryId").asText());
        if (create && same != null || !create && byId == null && same == null) {
            return false;
        }
        ObjectNode stored = mc.deepCopy();
        if (create) {
            int max = 0;
            for (JsonNode m : list) {
                max = Math.max(max, m.path("MediaCategoryId").asInt());
            }
            stored.put("MediaCategoryId", max + 1);
            list.add(stored);
        } else {
            ObjectNode old = byId != null ? byId : same;
            stored.put("MediaCategoryId", old.path("MediaCategoryId").asInt());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == old) {
                    list.set(i, stored);
                }
            }
        }
        for (JsonNode m : list) {
            if (m != stored) {
                if (stored.path("IsDefaultBillingAddress").asBoolean()) {
                    ((ObjectNode) m).put("IsDefaultBillingAddress", false);
                }
                if (stored.path("IsDefaultShippingAddress").asBoolean()) {
                    ((ObjectNode) m).put("IsDefaultShippingAddress", false);
                }
            }
        }
        return true;
    }

    private JsonNode mails(ObjectNode cust, JsonNode page, boolean unreadOnly) {
        ArrayNode all = arr();
        for (JsonNode m : cust.path("Mails")) {
            if (!unreadOnly || "SENT".equalsIgnoreCase(m.path("Status").asText())) {
                all.add(m.deepCopy());
            }
        }
        int per = Math.max(1, page.path("ResultsPerPage").asInt(10));
        int from = Math.max(0, page.path("Page").asInt(0)) * per;
        ObjectNode r = obj();
        ArrayNode list = r.putArray("EMailMobileList");
        for (int i = from; i < Math.min(all.size(), from + per); i++) {
            list.add(all.get(i));
        }
        return r.put("EMailListTotalCount", all.size());
    }

    /**
     * Adds an order placed through the checkout page to the customer's orders.
     */
    void addOrder(ObjectNode cust, ObjectNode order) {
        ((ArrayNode) cust.path("Orders")).insert(0, order);
    }
    // endregion

    // region Helpers
    /**
     * Element of a list whose key equals the value (key null: customer by CustomerNumber).
     */
    private static ObjectNode find(JsonNode list, String key, String value) {
        for (JsonNode n : list) {
            JsonNode v = key == null ? n.path("Customer").path("CustomerNumber") : n.path(key);
            if (value != null && value.equals(v.asText())) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private static boolean remove(ArrayNode list, String key, String value) {
        for (Iterator<JsonNode> it = list.iterator(); it.hasNext(); ) {
            if (value != null && value.equals(it.next().path(key).asText())) {
                it.remove();
                return true;
            }
        }
        return false;
    }
    // endregion
}
