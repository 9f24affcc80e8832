package nl.pelrano.transportapp.businesslayer.users;

import android.content.Context;

import nl.pelrano.transportapp.businesslayer.utils.LessInsecureSharedPreferences;
import nl.pelrano.transportapp.dal.models.model.User;

public final class AuthorisationManager
{
  private LessInsecureSharedPreferences sp;

  /**
   * Constructor
   * @param context The context
   */
  public AuthorisationManager(Context context)
  {
    this.sp = new LessInsecureSharedPreferences(
        context, "transport-app-preferences", "PREFERENCES_SECRET_KEY_PLACEHOLDER", true);
  }

  /***
   * Store the sign in of the user
   * @param user The signed in user
   */
  public void userSignedin(User user) {
    // The id is stored as text and parsed back to a Long in getUserId.
    sp.put("userId", "" + user.getId());
  }

  /***
   * Returns whether or not the user is signed in or not
   * @return Whether or not user is signed in
   */
  public boolean isSignedin() {
    // Signed in means the key is present, whatever value it holds.
    return sp.containsKey("userId");
  }

  /***
   * Get the user id
   * @return The user id of the signed in user (or 0)
   */
  public Long getUserId() {
    // 0 is returned when no user is signed in.
    Long userId = new Long(0L);
    if (this.isSignedin()) {
      userId = Long.valueOf(sp.getString("userId"));
    }
    return userId;
  }

  /***
   * Handle the user signout (on container level)
   */
  public void signout() {
    // After this, isSignedin is false and getUserId returns 0.
    sp.removeValue("userId");
  }
}
