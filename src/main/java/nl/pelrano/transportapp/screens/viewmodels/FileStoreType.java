/*
 * Two image store kinds for inbox screens, each returning its own fixed name from toString, which
 * every constant must override.
 */
package nl.pelrano.transportapp.screens.viewmodels;

public enum FileStoreType {
    INBOX_REPLAY {
        @Override
        public String toString() {
            return "inboxReplayImages";
        }
    },
    INBOX_COMPOSE
            {
                @Override
                public String toString() {
                    return "inboxComposeImages";
                }
            };

    @Override
    public abstract String toString();
}
