/*
 * Plain mutable holder for an email's recipient address, subject and message, set together by the
 * constructor.
 */
package nl.pelrano.transportapp.screens.viewmodels;

public class TemporaryEmail {
    public String to_email;
    public String subject;
    public String message;

    public TemporaryEmail(String toEmail, String subject, String message){
        super();

        this.to_email = toEmail;
        this.subject = subject;
        this.message = message;
    }
}
