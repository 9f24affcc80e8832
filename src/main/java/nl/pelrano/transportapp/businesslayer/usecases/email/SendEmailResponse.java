/*
 * Result of validating a send-email request: the validator's error list plus a done flag that
 * starts false.
 */
package nl.pelrano.transportapp.businesslayer.usecases.email;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;

public class SendEmailResponse extends AbstractCommandResponse {

    public boolean done;
    public SendEmailResponse(List<String> errors) {
        this.errors = errors;
        this.done = false;
    }
}
