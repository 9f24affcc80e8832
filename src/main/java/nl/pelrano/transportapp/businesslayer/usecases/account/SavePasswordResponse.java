/*
 * Result of a password change: saved tells whether the server accepted it, and errors holds the
 * messages shown otherwise. The PostDataResponse constructor derives saved from the status, so 200
 * gives true and 401 gives false. The error-list constructor always sets saved to false.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;
import nl.pelrano.transportapp.synchronisation.utils.PostDataResponse;

public class SavePasswordResponse extends AbstractCommandResponse {
    public boolean saved;

    public PostDataResponse postResponse;

    public SavePasswordResponse(List<String> errors){
        this.errors = errors;
        this.saved = false;
    }

    public SavePasswordResponse(List<String> errors, PostDataResponse postResponse) {
        this.saved = (postResponse.code == 200) ? true : false;
        this.postResponse = postResponse;
        this.errors = errors;
    }

    public SavePasswordResponse(boolean saved) {
        this.saved = saved;
    }
}
