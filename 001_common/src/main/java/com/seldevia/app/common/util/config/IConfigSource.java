package com.seldevia.app.common.util.config;

/**
 * The semantics for this interface are simple:
 * <ul><li>Maintains the mapping between parameter names and parameter values</li></ul>
 */
public interface IConfigSource {

    /**
     * Gets the value for a configuration parameter.
     * @param theParamName The name of the parameter to be read.
     * @return A string that represents the value of the parameter.
     */
    String getString(String theParamName);

    /**
     * Gets multiple values for a given configuration parameter.
     * @param theParamName The name of the parameter to be read.
     * @return An array of strings that the parameter represents.
     */
    String[] getStrings(String theParamName);
}
