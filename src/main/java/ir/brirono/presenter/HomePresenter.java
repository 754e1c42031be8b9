/*
 * Loads the home page sections when the presenter is created and inserts a locally built "age"
 * section before passing the list to the view. The age section is built from FormatHelper on the
 * host activity, not from the server. Errors and failures only show a message or the internet
 * dialog, with no progress toggling.
 */
package ir.brirono.presenter;

import ir.brirono.datamodel.HomeAgeModel;
import ir.brirono.datamodel.LandingResponse;
import ir.brirono.datamodel.LandingSection;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.networker.WebHelper;
import ir.brirono.networker.WebHelperInterface;
import ir.brirono.utils.FormatHelper;
import ir.brirono.utils.NetworkUtil;
import ir.brirono.view.HomeView;

import java.util.ArrayList;

import retrofit2.Response;

public class HomePresenter extends BasePresenter {
    HomeView view;
    int limit = 10;

    public HomePresenter(HomeView view, WebHelper webHelper) {
        this.view = view;
        this.webHelper = webHelper;

    }

    @Override
    public void onCreate() {
        // The landing request starts as soon as the presenter is created, so the view must be
        // ready to receive updates by then.
        getLanding();

    }

    public void getLanding() {
        webHelper.getLanding(new WebHelperInterface() {
            @Override
            public void onSuccessful(Response response) {
                ResultResponse<LandingResponse> landing = (ResultResponse<LandingResponse>) response.body();
                ArrayList<LandingSection> landingSections = landing.getResult().getSections();
                ArrayList<HomeAgeModel> ageModels = FormatHelper.getHomeAge(view.getHostActivity());
                // The age section is added to the server's list in place, before the view gets it.
                LandingSection age = new LandingSection();
                age.setType("age");
                age.setAges(ageModels);
                // Example: [slider, new, popular] becomes [slider, age, new, popular], while [new,
                // popular] becomes [age, new, popular]. get(0) requires the server to return at
                // least one section.
                if (landingSections.get(0).getType().equals("slider"))
                    landingSections.add(1, age);
                else
                    landingSections.add(0, age);
                view.updateAnimationList(landingSections);

            }

            @Override
            public void onError(Response response) {
                view.showError(errorHandler.getErrorId(response), "");
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isInternetConnected())
                    view.showInternetDialog();
                else {
                    view.showError(errorHandler.getErrorId(null), "");
                }

            }
        });
    }

}
