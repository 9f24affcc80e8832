/*
 * Base for use-case validators. Subclasses fill rules, a map from field name to validators, and
 * getErrorList checks a request against that map. Field values are read by reflection through
 * public getters named after the field, turned into strings and cached per field. Each non-null
 * result from a validator is collected as an error message.
 */
package nl.pelrano.transportapp.businesslayer.global;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.pelrano.transportapp.businesslayer.validation.validators.IValidator;

public abstract class AbstractCommandValidator<T> {
    protected Map<String, List<IValidator>> rules;
    protected Context context;

    /**
     * Leaves rules null, and getErrorList then returns an empty list.
     */
    public AbstractCommandValidator() {
    }

    public AbstractCommandValidator(Context context) {
        this.context = context;
        this.rules = new HashMap<>();
    }

    public AbstractCommandValidator(Context context, Map<String, List<IValidator>> rules) {
        this.context = context;
        this.rules = rules;
    }

    public abstract T validate(AbstractCommandRequest request) throws Exception;

    public List<String> getErrorList(AbstractCommandRequest request) throws Exception {
        List<String> errorList = new ArrayList<>();
        if (this.rules != null) {
            if (this.rules.size() != 0) {
                // getMethods lists only public methods, inherited ones included, so a getter has
                // to be public to be found.
                Method[] methods = request.getClass().getMethods();
                String value = null;
                Map<String, String> fetchedValues = new HashMap<>();
                Set<String> ruleSet = this.rules.keySet();

                for (String field : ruleSet) {
                    List<IValidator> rs = this.rules.get(field);

                    for (IValidator r : rs) {

                        // The per-field cache means a getter runs once even when several
                        // validators check the same field. A field without a getter is never
                        // cached and is searched again for each validator.
                        if (fetchedValues.containsKey(field)) {
                            value = fetchedValues.get(field);
                        } else {
                            // Read the field's value through its getter; without a getter, or when
                            // it returns null, the validators get null.
                            value = null;
                            for (Method method : methods) {
                                // For the field "email" the getter searched for is "getEmail".
                                if (method.getName().equals("get" + capitalizeFirstLetter(field))) {
                                    Object fetched = method.invoke(request);
                                    value = fetched == null ? null : fetched.toString();
                                    fetchedValues.put(field, value);
                                }
                            }
                        }

                        // A validator returns null to pass, or else the message added to
                        // errorList; fields are visited in the map's key order, so the order of
                        // messages follows that map.
                        String result = r.validate(value);
                        if (result != null) {
                            errorList.add(result);
                        }
                    }
                }
            }
        }
        return errorList;
    }

    /**
     * "email" becomes "Email", and an empty string is returned as is. toUpperCase uses the default
     * locale.
     */
    protected String capitalizeFirstLetter(String original) {
        if (original.length() == 0)
            return original;
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }
}
