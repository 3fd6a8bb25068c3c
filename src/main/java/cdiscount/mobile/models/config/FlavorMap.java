/*
 * String-keyed, insertion-ordered map whose getValue chooses the entry for the running build. It
 * first tries keys named after ENV_DEPLOY constants, starting at BuildConfig.ENVIRONMENT_DEPLOY
 * and moving to later environments. If none of those match, it tries keys named after BUILD_DEPLOY
 * constants, starting at BuildConfig.BUILD_DEPLOY_2. ServerConfig holds its base URLs in these
 * maps.
 */
package cdiscount.mobile.models.config;

import cdiscount.mobile.BuildConfig;
import cdiscount.mobile.models.buildenums.BUILD_DEPLOY;
import cdiscount.mobile.models.buildenums.ENV_DEPLOY;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extension of LinkedHashMap to retrieve the value of key matching with the flavor.
 *
 */
public class FlavorMap<T> extends LinkedHashMap<String,T> {

    public FlavorMap(){
        super();
    }

    /**
     * Copy constructor that builds a FlavorMap from any map with String keys.
     */
    public FlavorMap(Map<? extends String, ? extends T> map){
        super(map);
    }

    /**
     * Example: on RE7 with keys {PROD: a, DEBUG: b}, RE7 and PPROD miss and PROD returns a, so a
     * matching environment key always wins over any build key. A key whose stored value is null
     * counts as missing.
     */
    public T getValue(){
        ENV_DEPLOY currentEnvironment = BuildConfig.ENVIRONMENT_DEPLOY;
        BUILD_DEPLOY currentBuildType = BuildConfig.BUILD_DEPLOY_2;
        T foundValue;

        // Each case falls through to the following environments when no value is set for the current one
        switch (currentEnvironment){
            // Only the current environment and later ones are checked, so on PPROD a DEV entry is
            // ignored.
            case DEV:
                // Keys are matched against name(), so config keys must be spelled exactly as the
                // constants, for example DEV rather than dev.
                foundValue = get(ENV_DEPLOY.DEV.name());
                if(foundValue != null){
                    return foundValue;
                }
            case RE3:
                foundValue = get(ENV_DEPLOY.RE3.name());
                if(foundValue != null){
                    return foundValue;
                }
            case RE7:
                foundValue = get(ENV_DEPLOY.RE7.name());
                if(foundValue != null){
                    return foundValue;
                }
            case PPROD:
                foundValue = get(ENV_DEPLOY.PPROD.name());
                if(foundValue != null){
                    return foundValue;
                }
            case PROD:
                foundValue = get(ENV_DEPLOY.PROD.name());
                if(foundValue != null){
                    return foundValue;
                }
        }

        // Same fall-through lookup on the build type
        switch(currentBuildType){
            // For example, a CLIENT build checks CLIENT and then RELEASE, never DEBUG.
            case DEBUG:
                foundValue = get(BUILD_DEPLOY.DEBUG.name());
                if(foundValue != null){
                    return foundValue;
                }
            case CLIENT:
                foundValue = get(BUILD_DEPLOY.CLIENT.name());
                if(foundValue != null){
                    return foundValue;
                }
            case RELEASE:
                foundValue = get(BUILD_DEPLOY.RELEASE.name());
                if(foundValue != null){
                    return foundValue;
                }
        }

        // Also reached when the map is empty or when no key from the current positions onward
        // exists.
        return null;
    }
}
