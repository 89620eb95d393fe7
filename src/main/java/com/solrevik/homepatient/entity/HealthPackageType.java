/*
 * Describes a health-package category that Gson parses from JSON. Each JSON key maps through
 * @SerializedName onto a String field, with plain getters and setters around the fields. Unlike
 * HealthPackage, it does not implement Parcelable, so it can't be put into an Intent as a
 * Parcelable.
 */
package com.solrevik.homepatient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Description:健康保健
 */

public class HealthPackageType {
    /**
     * packagesCount and isDeleted are Strings, not numbers or booleans. Gson stores a JSON 3 as
     * "3" and true as "true", so comparisons must be done on the text.
     */
    @SerializedName("packagesCount")
    String packagesCount;
    @SerializedName("tName")
    String tName;
    @SerializedName("id")
    String id;
    @SerializedName("isDeleted")
    String isDeleted;
    @SerializedName("description")
    String description;
    /**
     * packages holds a single String value, not a collection of HealthPackage objects.
     */
    @SerializedName("packages")
    String packages;
    @SerializedName("sharing")
    String sharing;
    @SerializedName("typeImage")
    String typeImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSharing() {
        return sharing;
    }

    public void setSharing(String sharing) {
        this.sharing = sharing;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPackagesCount() {
        return packagesCount;
    }

    public void setPackagesCount(String packagesCount) {
        this.packagesCount = packagesCount;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }
}
