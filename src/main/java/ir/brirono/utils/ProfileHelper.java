/*
 * Reads the user's id, name and role from the payload of the JWT held in App.token. Each getter
 * decodes the body with JWTUtils, parses it into a ProfileModel with Gson and returns one field.
 * Each returns "" when the token is null or empty or when parsing throws; the name and role
 * getters also return "" when their field is null.
 */
package ir.brirono.utils;

import com.google.gson.Gson;

import ir.brirono.App;
import ir.brirono.datamodel.ProfileModel;

public class ProfileHelper {
    Gson gson;

    public ProfileHelper() {
        gson =new Gson();
    }

    public String getUserID(){
        if (App.token!=null && !App.token.equals("")){
            // The token is decoded and parsed on every call; no result is cached.
            String body = JWTUtils.decodeGetBody(App.token);
            try {
                ProfileModel model = gson.fromJson(body, ProfileModel.class);
                return model.get_id();
            }catch (Exception e){
                return "";
            }
        }
        return "";
    }

    public String getUserName(){
        if (App.token!=null && !App.token.equals("")){
            String body = JWTUtils.decodeGetBody(App.token);
            try {
                ProfileModel model = gson.fromJson(body, ProfileModel.class);

                if (model.getName()!=null){
                    return model.getName();
                }

            }catch (Exception e){
                return "";
            }
        }
        return "";
    }

    public String getUserRole(){
        if (App.token!=null && !App.token.equals("")){
            String body = JWTUtils.decodeGetBody(App.token);
            try {
                ProfileModel model = gson.fromJson(body, ProfileModel.class);

                if (model.getType()!=null){
                    return model.getType();
                }
            }catch (Exception e){
                return "";
            }
        }
        return "";
    }
}
