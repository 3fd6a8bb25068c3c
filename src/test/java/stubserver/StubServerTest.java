/*
 * Drives the stub server over real HTTP to check the rules the app tests rest on: password checks
 * and token-gated customer calls, fault bodies sent with HTTP 500, cart upserts with absolute
 * quantities, and search paging, sorting and filters. setUp runs before each test, starting the
 * server and then resetting it. call builds the operation's URL, posts a JSON body, parses the
 * answer and records the HTTP status in a field that assertions read straight afterwards. push
 * wraps call for the cart line-list operation.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The replacement server's own rules the app tests rest on: login check, faults, cart upsert,
 * search paging and filters.
 */
public class StubServerTest {

    private static final ObjectMapper M = new ObjectMapper();
    private String base;
    /**
     * Status of the latest call; the next call overwrites it, so it is checked right after the
     * call it belongs to.
     */
    private int status;

    @Before
    public void setUp() {
        // start returns the server's root, to which the API prefix is added; every later URL is
        // built on it.
        base = StubServer.start() + "/api/100/";
        StubServer.reset();
    }

    private JsonNode call(String version, String op, String body) throws Exception {
        // The operation name appears twice, e.g. base +
        // "v3.0/AuthenticateCustomer.svc/rest/AuthenticateCustomer".
        HttpURLConnection c = (HttpURLConnection) new URL(base + version + "/" + op + ".svc/rest/" + op).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        status = c.getResponseCode();
        // For a status of 400 or more, HttpURLConnection throws from getInputStream, so the fault
        // body is read from the error stream instead.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return M.readTree(in);
        }
    }

    private JsonNode push(String guid, String lines) throws Exception {
        return call("v1.0", "PushShoppingCartLineList", "{\"ShoppingCartInputMessage\":{\"ShoppingCartGuid\":\"" + guid
                + "\",\"ShoppingCartLineInputList\":" + lines + "}}");
    }

    @Test
    public void loginChecksPasswordAndCustomerCallsNeedItsToken() throws Exception {
        // A wrong password is answered in the body, with Authenticate false.
        JsonNode bad = call("v3.0", "AuthenticateCustomer",
                "{\"InputMessage\":{\"Login\":\"jean.martin@example.fr\",\"Password\":\"faux\"}}");
        assertFalse(bad.path("Authenticate").asBoolean());

        JsonNode ok = call("v3.0", "AuthenticateCustomer",
                "{\"InputMessage\":{\"Login\":\"jean.martin@example.fr\",\"Password\":\"motdepasse1\"}}");
        assertTrue(ok.path("Authenticate").asBoolean());
        // Customer calls carry the CustomerNumber and SecurityToken of the successful login as
        // their header.
        String header = "\"HeaderMessage\":{\"CustomerId\":\"" + ok.path("CustomerNumber").asText()
                + "\",\"AuthenticationToken\":\"" + ok.path("SecurityToken").asText() + "\"}";

        JsonNode customer = call("v1.0", "GetCustomer", "{" + header + ",\"InputMessage\":{\"WithAddress\":true}}");
        assertEquals(200, status);
        assertEquals("Jean", customer.path("Customer").path("FirstName").asText());
        assertEquals(2, customer.path("Customer").path("MediaCategoryList").size());

        // A token that does not match the customer gives HTTP 500 with an
        // AuthorizationFailureException fault code.
        JsonNode refused = call("v1.0", "GetCustomer", "{\"HeaderMessage\":{\"CustomerId\":\"N100001\",\"AuthenticationToken\":\"x\"},"
                + "\"InputMessage\":{\"WithAddress\":true}}");
        assertEquals(500, status);
        assertEquals("AuthorizationFailureException", refused.path("FaultCode").asText());

        // The login differs from the existing one only in case and is still refused, so the
        // comparison ignores case.
        JsonNode taken = call("v2.0", "CreateCustomer", "{\"InputMessage\":{\"Login\":\"JEAN.MARTIN@example.fr\",\"Password\":\"a\"}}");
        assertEquals("LoginAlreadyExistsException", taken.path("FaultCode").asText());
    }

    @Test
    public void cartKeepsLinesWithAbsoluteQuantities() throws Exception {
        // The empty GUID asks for a new cart; the TV line carries an associated cable line of its
        // own.
        JsonNode created = push(StubServer.GUID_EMPTY, "[{\"ProductId\":\"TVLED55NOIR\",\"Quantity\":2,"
                + "\"AssociatedGroup\":{\"AssociationType\":1,\"ShoppingCartLineInputList\":[{\"ProductId\":\"CABLEHDMI2M\",\"Quantity\":1}]}}]");
        assertTrue(created.path("IsSuccess").asBoolean());
        String guid = created.path("ShoppingCartGuid").asText();
        assertNotEquals(StubServer.GUID_EMPTY, guid);

        // Quantity 1 replaces the TV's 2 rather than adding to it, and FOUETINOX is a new line: 1
        // TV + 1 cable + 3 = 5 articles, with the total traced below.
        push(guid, "[{\"ProductId\":\"TVLED55NOIR\",\"Quantity\":1},{\"ProductId\":\"FOUETINOX\",\"Quantity\":3}]");
        JsonNode cart = call("v1.0", "GetShoppingCart", "{\"ShoppingCartGuid\":\"" + guid + "\"}");
        assertEquals(2, cart.path("ShoppingCartGroupList").size());
        JsonNode tv = cart.path("ShoppingCartGroupList").get(0);
        assertEquals("ShoppingCartDetailResponse:http://www.cdiscount.com", tv.path("__type").asText());
        assertEquals(1, tv.path("Quantity").asInt());
        // The cable sits two levels of sub-line lists under the TV's group.
        assertEquals("CABLEHDMI2M", tv.path("SubShoppingCartLineItemList").get(0).path("SubShoppingCartLineItemList").get(0).path("ProductId").asText());
        assertEquals(5, cart.path("ArticleCount").asInt());
        assertEquals(499.99 + 9.99 + 3 * 7.99, cart.path("TotalOrderPrice").asDouble(), 0.01);

        // Quantity 0 removes the TV line together with its cable, leaving the 3 FOUETINOX.
        push(guid, "[{\"ProductId\":\"TVLED55NOIR\",\"Quantity\":0}]");
        cart = call("v1.0", "GetShoppingCart", "{\"ShoppingCartGuid\":\"" + guid + "\"}");
        assertEquals(1, cart.path("ShoppingCartGroupList").size());
        assertEquals(3, cart.path("ArticleCount").asInt());

        // An out-of-stock variant fails the push and is listed per product with its error code.
        JsonNode noStock = push(guid, "[{\"ProductId\":\"TSHIRTROUGE\",\"VariantId\":\"TSHIRTROUGE-M\",\"Quantity\":1}]");
        assertFalse(noStock.path("IsSuccess").asBoolean());
        assertEquals(Carts.NOT_ENOUGH_STOCK, noStock.path("OperationStatus").path("ProductAddedInErrorList").get(0).path("ErrorCode").asInt());

        // An unknown GUID is a 500 fault, not an empty cart.
        JsonNode unknown = push("11111111-2222-3333-4444-555555555555", "[]");
        assertEquals(500, status);
        assertEquals("ShoppingCartNotFoundException", unknown.path("FaultCode").asText());
    }

    @Test
    public void searchAppliesWordFiltersSortAndPages() throws Exception {
        // %d is the page number and %s the filter list; with 3 items per page, the loop below
        // checks that this sorting gives non-decreasing sale prices.
        String request = "{\"SearchRequest\":{\"Pagination\":{\"TotalPageCount\":0,\"CurrentPageNumber\":%d,\"ItemPerPage\":3},"
                + "\"Sorting\":{\"SortField\":2,\"SortOrder\":0},\"Query\":{\"SearchWord\":\"noir\",\"FilterCategoryList\":%s},"
                + "\"IsCamFindRequest\":false,\"WallProductQuantity\":0}}";
        JsonNode first = call("v3.0", "Search", String.format(request, 0, "[]")).path("SearchAnswer");
        int total = first.path("TotalResultCount").asInt();
        assertTrue(total > 3);
        // Ceiling division: 7 results give (7 + 2) / 3 = 3 pages.
        assertEquals((total + 2) / 3, first.path("Pagination").path("TotalPageCount").asInt());
        assertEquals(3, first.path("SearchResultList").size());
        double previous = 0;
        for (JsonNode p : first.path("SearchResultList")) {
            double price = p.path("Offers").path("BestOffer").path("Price").path("SalePrice").asDouble();
            assertTrue(price >= previous);
            previous = price;
        }
        // A page past the last one returns an empty list rather than a fault.
        JsonNode past = call("v3.0", "Search", String.format(request, 99, "[]")).path("SearchAnswer");
        assertEquals(0, past.path("SearchResultList").size());

        // Both filters apply together: category 111 within the 100–300 price band leaves one
        // product.
        JsonNode filtered = call("v3.0", "Search", String.format(request, 0,
                "[{\"CategoryPath\":\"categorie/111\",\"Exclusion\":false},{\"CategoryPath\":\"prix/100-300\",\"Exclusion\":false}]"))
                .path("SearchAnswer");
        assertEquals(1, filtered.path("TotalResultCount").asInt());
        assertEquals("TVLED43NOIR", filtered.path("SearchResultList").get(0).path("ProductId").asText());
    }
}
