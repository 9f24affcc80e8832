/*
 * Builds the rows of the navigation drawer and maps a selected drawer position to the fragment to
 * show, with a shorter layout for charter users. addProfileMenuData and addBaseMenuData store the
 * passed Context and reload the current user through AuthorisationManager and the IoC-resolved
 * IUserRepository. getFragmentByPosition then decides from that cached user, so it should run
 * after one of them. The current menu position is also kept here, and observers are notified of a
 * change only when the caller asks.
 */
package nl.pelrano.transportapp.dal.memory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.containers.NavMenuItem;
import nl.pelrano.transportapp.containers.NavProfileItem;
import nl.pelrano.transportapp.containers.NavRowItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.User;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.screens.views.Assignments;
import nl.pelrano.transportapp.screens.views.Dashboard;
import nl.pelrano.transportapp.screens.views.Inbox;
import nl.pelrano.transportapp.screens.views.PersonalDashboard;
import nl.pelrano.transportapp.screens.views.Toolbox;
import nl.pelrano.transportapp.utils.C14Image;
import nl.pelrano.transportapp.utils.Observer.C14ObservableObject;

public class MenuStore extends C14ObservableObject {

    /**
     * Starts at 1, the first position that getFragmentByPosition maps to a fragment in both
     * layouts.
     */
    private Integer menuCurrentPosition = 1;
    private Resources resources = null;

    private Context context;

    // We need our user to restrict the menu for charter users.
    private User user;

    /**
     * Needs this.context to be set already. user ends up as whatever find returns for the stored
     * id, and the other methods treat it as possibly null.
     */
    private void _setupUser() {

        // Fetch the user
        AuthorisationManager mgr = new AuthorisationManager(this.context);
        Long userId = mgr.getUserId();
        IUserRepository userRepo = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());
        user = userRepo.find(userId);
    }

    /**
     * Position 0 and the last slot (4 for charter users, 6 for others) yield null, so callers must
     * handle a null fragment. For example, position 3 gives Inbox for a charter user and Toolbox
     * for anyone else. Positions outside these cases fall back to Assignments or Dashboard.
     */
    public Fragment getFragmentByPosition(int position, int menuType) {

        Fragment fragment = null;

        // With no loaded user every position opens Assignments, which matches the charter-style
        // rows addBaseMenuData builds when the user is null.
        if (user == null) {
            fragment = Assignments.newInstance(menuType);
            return fragment;
        }

        if (user.getIs_charter()) {

            switch (position) {

                case 0:
                case 4:
                    break;

                case 1:
                    fragment = Assignments.newInstance(menuType);
                    break;

                case 2:
                    fragment = Toolbox.newInstance(menuType);
                    break;

                case 3:
                    fragment = Inbox.newInstance(menuType);
                    break;

                default:
                    fragment = Assignments.newInstance(menuType);
                    break;
            }

        } else {

            switch (position) {

                case 0:
                case 6:
                    break;

                case 1:
                    fragment = Dashboard.newInstance(menuType);
                    break;

                case 2:
                    fragment = Assignments.newInstance(menuType);
                    break;

                case 3:
                    fragment = Toolbox.newInstance(menuType);
                    break;

                case 4:
                    fragment = PersonalDashboard.newInstance(menuType);
                    break;

                case 5:
                    fragment = Inbox.newInstance(menuType);
                    break;

                default:
                    fragment = Dashboard.newInstance(menuType);
                    break;

            }

        }

        return fragment;
    }

    /**
     * Falls back to the context's resources when none are cached, so one of the add methods must
     * have set context first.
     */
    private Resources getResources() {

        if (this.resources == null) {
            return this.context.getResources();
        }

        return this.resources;
    }

    public ArrayList<NavRowItem> addProfileMenuData(Context context, ArrayList<NavRowItem> navRows) {

        this.context = context;
        this._setupUser();

        Resources res = this.getResources();

        // Add profile section
        if (this.user != null) {
            navRows.add(new NavProfileItem(
                    this.user.getFullName(),
                    this.user.getEmail(),
                    C14Image.resizeDrawable(res, "pultrum_sidebar_image", 480, 296)
            ));
        }

        return navRows;
    }

    public ArrayList<NavRowItem> addBaseMenuData(Context context, ArrayList<NavRowItem> navRows, int menuType) {

        this.context = context;
        this._setupUser();

        Resources res = this.getResources();

        // Get the menu icons
        TypedArray navIcons;
        // menuType 1 selects gray icons; any other value selects white.
        if (menuType == 1) {
            navIcons = res.obtainTypedArray(R.array.nav_drawer_icons_gray);
        } else {
            navIcons = res.obtainTypedArray(R.array.nav_drawer_icons_white);
        }

        // Add menu items
        if (this.user != null && this.user.getIs_charter() == false) {
            // Icon indexes are fixed per section, so skipping sections 1 and 4 does not shift the
            // icons of the remaining rows.
            navRows.add(new NavMenuItem(res.getString(R.string.title_section1), navIcons.getString(0)));
        }
        navRows.add(new NavMenuItem(res.getString(R.string.title_section2), navIcons.getString(1)));
        navRows.add(new NavMenuItem(res.getString(R.string.title_section3), navIcons.getString(2)));
        if (this.user != null && this.user.getIs_charter() == false) {
            navRows.add(new NavMenuItem(res.getString(R.string.title_section4), navIcons.getString(3)));
        }
        navRows.add(new NavMenuItem(res.getString(R.string.title_section5), navIcons.getString(4)));

        // Recycle the typed array
        navIcons.recycle();

        return navRows;
    }

    /**
     * Unlike the other add methods, this one does not reload the user. It only appends the section
     * 6 row with icon index 5.
     */
    public ArrayList<NavRowItem> addExtraMenuData(Context context, ArrayList<NavRowItem> navRows, int menuType) {

        this.context = context;
        Resources res = this.getResources();

        // Get the menu icons
        TypedArray navIcons;
        if (menuType == 1) {
            navIcons = res.obtainTypedArray(R.array.nav_drawer_icons_gray);
        } else {
            navIcons = res.obtainTypedArray(R.array.nav_drawer_icons_white);
        }

        // Add menu items
        navRows.add(new NavMenuItem(res.getString(R.string.title_section6), navIcons.getString(5)));

        // Recycle the typed array
        navIcons.recycle();

        return navRows;
    }

    public Integer getMenuCurrentPosition() {
        return this.menuCurrentPosition;
    }

    /**
     * The position is stored even when shouldNotify is false, so callers can update it without
     * triggering observers.
     */
    public void setMenuCurrentPosition(int position, boolean shouldNotify) {

        // Set the menu position
        this.menuCurrentPosition = position;

        // Notify our observers that the menu position has changed...
        if (shouldNotify)
            this.notifyObservers();
    }


}
