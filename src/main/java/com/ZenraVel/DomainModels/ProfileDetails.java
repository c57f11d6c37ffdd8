/*
 * Holds a parsed profile reply: two status fields at the top and a nested Result with the user's
 * details, all kept as plain strings. The underscored field names follow the reply's keys, so a
 * mapper that binds by field name fills them without annotations, and renaming a field would leave
 * it unset. Utils keeps one shared instance in universalProfileDetails for other screens to read.
 */
package com.ZenraVel.DomainModels;

/**
 * GET_PROFILE reply: {is_active, response_code, result:{name, gender, dob, ...}}.
 */
public class ProfileDetails {

    /**
     * Primitive boolean, so a reply without is_active leaves it false rather than null.
     */
    public boolean is_active;
    /**
     * Primitive int: a missing response_code reads as 0, which looks the same as a reply that
     * sends 0.
     */
    public int response_code;
    /**
     * Null until set, so callers must check it before reading any detail field.
     */
    public Result result;

    public boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing ProfileDetails
     * instance.
     */
    public static class Result {

        public String name;
        public String gender;
        /**
         * dob stays the raw string from the reply; no date format is parsed or checked here.
         */
        public String dob;
        public String marital_status;
        public String company;
        public String city;
        public String address;
        public String phone_number;
        public String email;
        /**
         * pincode is a String, so leading zeros are kept.
         */
        public String pincode;
        public String about;
        public String profile_pic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPincode() {
            return pincode;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public void setProfile_pic(String profile_pic) {
            this.profile_pic = profile_pic;
        }
    }
}
