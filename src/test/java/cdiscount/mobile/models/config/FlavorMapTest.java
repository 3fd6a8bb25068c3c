package cdiscount.mobile.models.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The build is PROD / RELEASE: {@link FlavorMap#getValue()} reads the PROD key, then falls through to the
 * build-type keys from RELEASE on, and never looks back at earlier environments.
 */
public class FlavorMapTest {

    @Test
    public void prodKeyWinsThenBuildTypeFallsThroughAndEarlierEnvironmentsAreIgnored() {
        FlavorMap<String> map = new FlavorMap<>();
        map.put("DEV", "dev");
        map.put("PPROD", "pprod");
        map.put("DEBUG", "debug");
        assertNull(map.getValue());

        map.put("RELEASE", "release");
        assertEquals("release", map.getValue());

        map.put("PROD", null);
        assertEquals("release", map.getValue());

        map.put("PROD", "prod");
        assertEquals("prod", map.getValue());
    }
}
