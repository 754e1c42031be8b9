/*
 * Turns two failed server answers into the user messages that ErrorHandler picks. The login answer
 * fails because the code is the one ApiServer sent plus one; the review answer fails with 403 for
 * a bad token. Each Response's string id is resolved through the application's resources.
 */
package ir.brirono.networker;

import static org.junit.Assert.assertEquals;

import ir.brirono.apiserver.ApiServer;
import ir.brirono.datamodel.CheckParams;
import ir.brirono.datamodel.LoginParams;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @Test
    public void mapsTheServersErrorAnswersToTheirMessages() throws IOException {
        ConnectionService service = ConnectionServiceTest.service();
        String phone = "09120000001";
        String hashedCode = service.check(new CheckParams(phone)).execute().body().getResult().getHashedCode();
        // Adding one to the code that was sent guarantees a wrong one. It is parsed as an int
        // because LoginParams takes a number.
        int wrongCode = Integer.parseInt(ApiServer.sentCode(phone)) + 1;

        Response<?> wrongCodeAnswer = service.login(new LoginParams(phone, wrongCode, hashedCode)).execute();
        assertEquals("کد تایید درست نیست.", message(wrongCodeAnswer));

        Response<?> noTokenAnswer = service.getMyReview("5f2000000000000000000001", "not a token").execute();
        assertEquals(403, noTokenAnswer.code());
        assertEquals("اجازه‌ی این کار را ندارید.", message(noTokenAnswer));
    }

    /**
     * getErrorId gives a string resource id, which is resolved to text through the application.
     */
    private static String message(Response<?> answer) {
        return RuntimeEnvironment.getApplication().getString(new ErrorHandler().getErrorId(answer));
    }
}
