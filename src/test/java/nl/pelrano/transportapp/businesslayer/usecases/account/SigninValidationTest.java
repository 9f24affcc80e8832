package nl.pelrano.transportapp.businesslayer.usecases.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Collections;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.global.CommandBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sign-in with an empty password or a malformed e-mail address is stopped by
 * SigninAccountValidator, which CommandBus finds from the request's name; the response carries
 * the message LoginActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninValidationTest {

    @Test
    public void emptyPasswordAndMalformedEmailComeBackWithTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        CommandBus bus = new CommandBus();

        SigninAccountResponse emptyPassword = (SigninAccountResponse) bus.execute(
                new SigninAccountRequest(context, null, "jan@voorbeeld.nl", ""));
        assertEquals(Collections.singletonList(context.getString(R.string.message_not_empty)),
                emptyPassword.getErrors());

        SigninAccountResponse malformedEmail = (SigninAccountResponse) bus.execute(
                new SigninAccountRequest(context, null, "jan.voorbeeld.nl", "geheim"));
        assertEquals(Collections.singletonList(context.getString(R.string.message_valid_email)),
                malformedEmail.getErrors());
    }
}
