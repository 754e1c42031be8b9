package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Parents' figures over an animation's approved reviews: how many, their average age band and
 * their average rate.
 */
public class ReviewStats {

    @SerializedName("total")
    private Integer total;
    @SerializedName("age")
    private Integer age;
    @SerializedName("rate")
    private Double rate;

    public Integer getTotal() {
        return total;
    }

    public Integer getAge() {
        return age;
    }

    public Double getRate() {
        return rate;
    }
}
