/*
 * User record used three ways: as the Retrofit body for registration and edits, as the response
 * type for user queries, and as a LiteOrm "user" row keyed by the server id. The plain fields
 * describe the child; the rq_ fields hold the requirements for a partner. The *Strings helpers
 * flatten the nested bean arrays into string lists. The two completeness checks decide whether
 * each half of the profile is filled.
 */
package com.branovo.hysteria_android.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.branovo.hysteria_android.model.base.BaseBean;

import java.util.ArrayList;

/**
 * 用户（孩子资料 + 择偶条件），服务器分配 id。
 */
@Table("user")
public class UserBean extends BaseBean {
    public static final String COL_ID = "id";
    /**
     * The id is set from the server response or through setId. BY_MYSELF means the ORM never
     * generates it, so a new UserBean has id 0.
     */
    @Column(COL_ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    private long id;
    /**
     * username and password have setters only. RegisterActivity fills them just before a phone
     * registration.
     */
    private String username;
    private String password;
    /**
     * qj_number, visited and flowers have getters only, so they arrive only from deserialization.
     */
    private String qj_number;
    private String avatar;
    private String occupation;
    /**
     * The int fields default to 0. isSelfDetailFull treats a height or income of 0 as unfilled.
     */
    private int age;
    private int height;
    private String birthday;
    private String education;
    private String residence;
    /**
     * residenceNew and birthplaceNew sit beside residence and birthplace, but only the older two
     * count in isSelfDetailFull.
     */
    private String residenceNew;
    private String birthplace;
    private String birthplaceNew;
    private String house;
    private int income;
    private String marriage;
    private String descr;
    private String child_gender;
    private String first_name;
    private String gender;
    /**
     * These arrays may be null when the server omits them. The helper methods below check for null
     * before iterating.
     */
    private CharacterBean[] character;
    private RqHopeBean[] rq_hope;
    private ImageBean[] images;
    private int authenticated;
    private int hot;
    private int visited;
    private int flowers;
    /**
     * Birth-year range for a partner. Neither bound is looked at by isRqDetailFull.
     */
    private int rq_birthyear_from;
    private int rq_birthyear_to;
    private int rq_height;
    private String rq_education;
    private int rq_income;
    private String rq_birthplace;
    private String rq_birthplace_new;
    private String rq_house;
    private String rq_marriage;
    private String rq_descr;

    /**
     * No-argument constructor used when RegisterActivity starts an empty bean for its steps to
     * fill.
     */
    public UserBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQj_number() {
        return qj_number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getResidenceNew() {
        return residenceNew;
    }

    public void setResidenceNew(String residenceNew) {
        this.residenceNew = residenceNew;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getBirthplaceNew() {
        return birthplaceNew;
    }

    public void setBirthplaceNew(String birthplaceNew) {
        this.birthplaceNew = birthplaceNew;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getChild_gender() {
        return child_gender;
    }

    public void setChild_gender(String child_gender) {
        this.child_gender = child_gender;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCharacter(CharacterBean[] character) {
        this.character = character;
    }

    public void setRq_hope(RqHopeBean[] rq_hope) {
        this.rq_hope = rq_hope;
    }

    public ImageBean[] getImages() {
        return images;
    }

    public void setImages(ImageBean[] images) {
        this.images = images;
    }

    public int getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(int authenticated) {
        this.authenticated = authenticated;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getVisited() {
        return visited;
    }

    public int getFlowers() {
        return flowers;
    }

    public int getRq_birthyear_from() {
        return rq_birthyear_from;
    }

    public void setRq_birthyear_from(int rq_birthyear_from) {
        this.rq_birthyear_from = rq_birthyear_from;
    }

    public int getRq_birthyear_to() {
        return rq_birthyear_to;
    }

    public void setRq_birthyear_to(int rq_birthyear_to) {
        this.rq_birthyear_to = rq_birthyear_to;
    }

    public int getRq_height() {
        return rq_height;
    }

    public void setRq_height(int rq_height) {
        this.rq_height = rq_height;
    }

    public String getRq_education() {
        return rq_education;
    }

    public void setRq_education(String rq_education) {
        this.rq_education = rq_education;
    }

    public int getRq_income() {
        return rq_income;
    }

    public void setRq_income(int rq_income) {
        this.rq_income = rq_income;
    }

    public String getRq_birthplace() {
        return rq_birthplace;
    }

    public void setRq_birthplace(String rq_birthplace) {
        this.rq_birthplace = rq_birthplace;
    }

    public String getRq_birthplace_new() {
        return rq_birthplace_new;
    }

    public void setRq_birthplace_new(String rq_birthplace_new) {
        this.rq_birthplace_new = rq_birthplace_new;
    }

    public String getRq_house() {
        return rq_house;
    }

    public void setRq_house(String rq_house) {
        this.rq_house = rq_house;
    }

    public String getRq_marriage() {
        return rq_marriage;
    }

    public void setRq_marriage(String rq_marriage) {
        this.rq_marriage = rq_marriage;
    }

    public String getRq_descr() {
        return rq_descr;
    }

    public void setRq_descr(String rq_descr) {
        this.rq_descr = rq_descr;
    }

    /**
     * The null test sits inside the loop condition, so a null array yields an empty list. Two
     * CharacterBean entries yield their two contents in array order.
     */
    public ArrayList<String> getCharacterStrings() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; character != null && i < character.length; i++) {
            strings.add(character[i].getContent());
        }
        return strings;
    }

    /**
     * Same flattening as getCharacterStrings, applied to rq_hope.
     */
    public ArrayList<String> getRq_hopeStrings() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; rq_hope != null && i < rq_hope.length; i++) {
            strings.add(rq_hope[i].getContent());
        }
        return strings;
    }

    /**
     * Inverse of ImageListBean.makeImageBeanListWithStrings. URLs survive the round trip, but ids
     * and status do not.
     */
    public ArrayList<String> getImagesUrl() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; images != null && i < images.length; i++) {
            urls.add(images[i].getSrc());
        }
        return urls;
    }

    /**
     * 孩子资料是否填写完整（生活照可不传）
     */
    public boolean isSelfDetailFull() {
        // Every listed string must be non-empty, and height, income and character must be positive
        // or non-empty. With all strings set and height 170 but income 0, the result is false.
        return !isEmpty(avatar) && height > 0 && !isEmpty(birthday) && !isEmpty(residence)
                && !isEmpty(occupation) && !isEmpty(education) && !isEmpty(birthplace) && !isEmpty(house)
                && income > 0 && !isEmpty(marriage) && !isEmpty(descr) && character != null && character.length > 0;
    }

    /**
     * 择偶条件是否填写完整（数值 0 表示不限，也算已填）
     */
    public boolean isRqDetailFull() {
        // Only four strings and a non-empty rq_hope are checked. rq_birthplace, rq_birthplace_new
        // and the rq_ numbers may stay empty or 0 and still pass.
        return !isEmpty(rq_education) && !isEmpty(rq_house) && !isEmpty(rq_marriage) && !isEmpty(rq_descr)
                && rq_hope != null && rq_hope.length > 0;
    }

    /**
     * Only null or length 0 counts as empty, so a single space counts as filled.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
