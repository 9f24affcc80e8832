/*
 * Result of validating an execute-command request: the validator's error list plus a done flag
 * that starts false.
 */
package nl.pelrano.transportapp.businesslayer.usecases.command;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;

public class ExecuteCommandResponse extends AbstractCommandResponse {

    public boolean done;

    public ExecuteCommandResponse(List<String> errors) {
        this.errors = errors;
        this.done = false;
    }
}
