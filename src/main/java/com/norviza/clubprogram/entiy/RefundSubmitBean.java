/*
 * Holds the material a user submits for a refund: payment proof, payer details, child and guardian
 * identity data, household-register and birth-certificate images, and a free-text explanation.
 * Every field is a String or a List<String> stored and returned as given, with no check on format,
 * length or presence, so any validation has to happen outside this class. Being Serializable, it
 * can travel inside RefundResultBean.submitData, and its two List fields need a serializable List
 * implementation for that to work.
 */
package com.norviza.clubprogram.entiy;

import java.io.Serializable;
import java.util.List;

public class RefundSubmitBean implements Serializable {
    /**
     * Holds several app-record photos as a list, while payAccountVerifyPhoto below holds a single
     * string; an empty list and null are both kept exactly as given.
     */
    private List<String> payAppRecordPhoto;
    private String payAccountVerifyPhoto;
    /**
     * Also a list, so more than one bank-statement image can be attached; the setter keeps the
     * caller's list object, so later edits to that list show through the getter.
     */
    private List<String> payBankStatementPhoto;
    /**
     * Card and id numbers are kept as String, so leading zeros and any letters survive and no
     * numeric overflow can occur.
     */
    private String payerBankCard;
    private String payerIdcard;
    /**
     * The child's id number, with its two photo fields next to it; nothing here requires both
     * photos to be set.
     */
    private String childIdcard;
    private String childIdcardPhoto1;
    private String childIdcardPhoto2;
    /**
     * The guardian identity fields mirror the child's, with guardianIdcardInhand as one extra
     * image field.
     */
    private String guardianIdcard;
    private String guardianIdcardPhoto1;
    private String guardianIdcardPhoto2;
    private String guardianIdcardInhand;
    /**
     * Relation, phone and name are free text; the phone is a String, so no digit or length rule
     * applies in this class.
     */
    private String guardianRelation;
    private String guardianPhone;
    private String guardianName;
    private String childName;
    /**
     * The birth certificate and the two household-register photos are single strings, each left
     * null when not supplied.
     */
    private String childBirthCertificate;
    private String childHouseholdRegisterPhoto;
    private String guardianHouseholdRegisterPhoto;
    /**
     * Free-text explanation sent along with the rest of the data; its length is not limited here.
     */
    private String otherExplain;

    public String getChildBirthCertificate() {
        return childBirthCertificate;
    }

    public String getChildHouseholdRegisterPhoto() {
        return childHouseholdRegisterPhoto;
    }

    public String getChildIdcard() {
        return childIdcard;
    }

    public String getChildIdcardPhoto1() {
        return childIdcardPhoto1;
    }

    public String getChildIdcardPhoto2() {
        return childIdcardPhoto2;
    }

    public String getChildName() {
        return childName;
    }

    public String getGuardianHouseholdRegisterPhoto() {
        return guardianHouseholdRegisterPhoto;
    }

    public String getGuardianIdcard() {
        return guardianIdcard;
    }

    public String getGuardianIdcardInhand() {
        return guardianIdcardInhand;
    }

    public String getGuardianIdcardPhoto1() {
        return guardianIdcardPhoto1;
    }

    public String getGuardianIdcardPhoto2() {
        return guardianIdcardPhoto2;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getGuardianPhone() {
        return guardianPhone;
    }

    public String getGuardianRelation() {
        return guardianRelation;
    }

    public String getOtherExplain() {
        return otherExplain;
    }

    public String getPayAccountVerifyPhoto() {
        return payAccountVerifyPhoto;
    }

    public List<String> getPayAppRecordPhoto() {
        return payAppRecordPhoto;
    }

    public List<String> getPayBankStatementPhoto() {
        return payBankStatementPhoto;
    }

    public String getPayerBankCard() {
        return payerBankCard;
    }

    public String getPayerIdcard() {
        return payerIdcard;
    }

    public void setChildBirthCertificate(String childBirthCertificate) {
        this.childBirthCertificate = childBirthCertificate;
    }

    public void setChildHouseholdRegisterPhoto(String childHouseholdRegisterPhoto) {
        this.childHouseholdRegisterPhoto = childHouseholdRegisterPhoto;
    }

    public void setChildIdcard(String childIdcard) {
        this.childIdcard = childIdcard;
    }

    public void setChildIdcardPhoto1(String childIdcardPhoto1) {
        this.childIdcardPhoto1 = childIdcardPhoto1;
    }

    public void setChildIdcardPhoto2(String childIdcardPhoto2) {
        this.childIdcardPhoto2 = childIdcardPhoto2;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setGuardianHouseholdRegisterPhoto(String guardianHouseholdRegisterPhoto) {
        this.guardianHouseholdRegisterPhoto = guardianHouseholdRegisterPhoto;
    }

    public void setGuardianIdcard(String guardianIdcard) {
        this.guardianIdcard = guardianIdcard;
    }

    public void setGuardianIdcardInhand(String guardianIdcardInhand) {
        this.guardianIdcardInhand = guardianIdcardInhand;
    }

    public void setGuardianIdcardPhoto1(String guardianIdcardPhoto1) {
        this.guardianIdcardPhoto1 = guardianIdcardPhoto1;
    }

    public void setGuardianIdcardPhoto2(String guardianIdcardPhoto2) {
        this.guardianIdcardPhoto2 = guardianIdcardPhoto2;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public void setGuardianPhone(String guardianPhone) {
        this.guardianPhone = guardianPhone;
    }

    public void setGuardianRelation(String guardianRelation) {
        this.guardianRelation = guardianRelation;
    }

    public void setOtherExplain(String otherExplain) {
        this.otherExplain = otherExplain;
    }

    public void setPayAccountVerifyPhoto(String payAccountVerifyPhoto) {
        this.payAccountVerifyPhoto = payAccountVerifyPhoto;
    }

    public void setPayAppRecordPhoto(List<String> payAppRecordPhoto) {
        this.payAppRecordPhoto = payAppRecordPhoto;
    }

    public void setPayBankStatementPhoto(List<String> payBankStatementPhoto) {
        this.payBankStatementPhoto = payBankStatementPhoto;
    }

    public void setPayerBankCard(String payerBankCard) {
        this.payerBankCard = payerBankCard;
    }

    public void setPayerIdcard(String payerIdcard) {
        this.payerIdcard = payerIdcard;
    }
}
