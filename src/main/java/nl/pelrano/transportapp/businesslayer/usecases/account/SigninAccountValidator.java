/*
 * Declares the sign-in checks: the username goes through NotEmptyValidator, MinimumLengthValidator
 * with a minimum of 2, and EmailValidator, and the password goes through NotEmptyValidator. The
 * constructor fills the inherited rules map, keyed by field name. validate wraps the base class's
 * error list for the request in a SigninAccountResponse.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;
import nl.pelrano.transportapp.businesslayer.validation.validators.EmailValidator;
import nl.pelrano.transportapp.businesslayer.validation.validators.IValidator;
import nl.pelrano.transportapp.businesslayer.validation.validators.MinimumLengthValidator;
import nl.pelrano.transportapp.businesslayer.validation.validators.NotEmptyValidator;

/**
 * This class validates data of a sign in request to ensure all data is valid
 * Each field 'username', 'password' has a list of IValidators
 */

public class SigninAccountValidator extends AbstractCommandValidator<SigninAccountResponse> {

    public SigninAccountValidator(final Context context) {
        super(context);

        // A fresh map replaces any rules the base constructor set, so only the two fields below
        // carry validators.
        rules = new HashMap<>();

        // Each list is an anonymous ArrayList subclass filled in its instance initializer; the
        // validators sit in the order they are added.
        rules.put("username", new ArrayList<IValidator>(){{
            add(new NotEmptyValidator(context));
            add(new MinimumLengthValidator(2, context));
            add(new EmailValidator(context));
        }});

        rules.put("password", new ArrayList<IValidator>(){{
            add(new NotEmptyValidator(context));
        }});

    }

    @Override
    public SigninAccountResponse validate(AbstractCommandRequest request) throws Exception {
        List<String>errorList = getErrorList(request);
        return new SigninAccountResponse(errorList);
    }
}
