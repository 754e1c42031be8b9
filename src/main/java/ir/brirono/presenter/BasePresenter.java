package ir.brirono.presenter;

import ir.brirono.networker.ErrorHandler;
import ir.brirono.networker.WebHelper;

/**
 * Base of the presenters: the WebHelper they call and the ErrorHandler that turns an error
 * answer into a message.
 */
public abstract class BasePresenter {
    WebHelper webHelper;
    ErrorHandler errorHandler = new ErrorHandler();

    public abstract void onCreate();
}
