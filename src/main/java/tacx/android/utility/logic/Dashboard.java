/*
 * Declares the Dashboard's click rules with the W.hen builder when logic() runs. Six icons each
 * select an error by index, and three buttons open a link, contact support, or start SubActivity
 * on the log section. The rules are declared once and the framework applies them on later clicks.
 */
package tacx.android.utility.logic;

import lormetra.rs.when.W;
import lormetra.rs.when.logic.AbstractLogic;
import lormetra.rs.when.robo.condition.Clicked;

import javax.inject.Inject;

import tacx.android.core.SubActivity;
import tacx.android.core.act.ChangeSection;
import tacx.android.core.act.StartActivity;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.utility.R;
import tacx.android.utility.act.ContactSupport;
import tacx.android.utility.act.OpenLink;
import tacx.android.utility.act.SelectIcon;
import tacx.android.utility.annotation.Log;

/**
 * The clicks of the Dashboard: an error icon selects its error, "resolve" opens the selected
 * error's link, "contact support" writes to support and "show log" opens the error log.
 */
public class Dashboard extends AbstractLogic {

    @Inject
    Clicked clicked;

    @Inject
    SelectIcon selectIcon;

    @Inject
    OpenLink openLink;

    @Inject
    ContactSupport contactSupport;

    @Inject
    StartActivity startActivity;

    @Inject
    ChangeSection changeSection;

    @Inject @Log
    MenuComponent log;

    @Override
    public void logic() {
        // icon1 to icon6 show the errors 0 to 5
        int[] icons = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        for (int i = 0; i < icons.length; i++) {
            // withOnly(i) passes the loop index, so a click on icon3 (i = 2) selects error 2.
            W.hen(icons[i]).is(clicked).then(selectIcon).withOnly(i);
        }
        W.hen(R.id.resolve).is(clicked).then(openLink);
        W.hen(R.id.contact_support).is(clicked).then(contactSupport);
        // Two acts are chained with and: SubActivity is started, and changeSection gets the log
        // entry as its only argument.
        W.hen(R.id.show_log).is(clicked).then(startActivity).withOnly(SubActivity.class).and(changeSection).withOnly(log);
    }
}
