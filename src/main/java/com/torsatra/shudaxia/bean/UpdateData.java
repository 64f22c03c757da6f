/*
 * Groups an upgradeConf with version, description, download and file_md5 fields, group and mail
 * contact strings, and two lists of ActivityData and HotScriptData. Each field is private, null
 * until set, and passed through its accessors unchanged, with the lists returned as the same
 * objects that were stored.
 */
package com.torsatra.shudaxia.bean;

import java.util.List;

public class UpdateData {


    private upgradeConf upgrade_conf;
    private String qq_group;
    private String qq_group_key;
    private String service_mail;

    private List<ActivityData> activity_goods;
    private List<HotScriptData> default_script;

    /**
     * The getter is named getActivityGoods while the setter is setActivity_goods, so a search for
     * either name misses the other, though both use the activity_goods field.
     */
    public List<ActivityData> getActivityGoods() {
        return activity_goods;
    }

    public List<HotScriptData> getDefault_script() {
        return default_script;
    }

    public String getQq_group() {
        return qq_group;
    }

    public String getQq_group_key() {
        return qq_group_key;
    }

    public String getService_mail() {
        return service_mail;
    }

    public upgradeConf getUpgrade_conf() {
        return upgrade_conf;
    }

    public void setActivity_goods(List<ActivityData> activity_goods) {
        this.activity_goods = activity_goods;
    }

    public void setDefault_script(List<HotScriptData> default_script) {
        this.default_script = default_script;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public void setQq_group_key(String qq_group_key) {
        this.qq_group_key = qq_group_key;
    }

    public void setService_mail(String service_mail) {
        this.service_mail = service_mail;
    }

    public void setUpgrade_conf(upgradeConf upgrade_conf) {
        this.upgrade_conf = upgrade_conf;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing UpdateData and is created as
     * outer.new upgradeConf().
     */
    public class upgradeConf {

        private String version_name;
        /**
         * version_code is the int of the two version fields, so numeric comparison between
         * versions works on it directly, while version_name would first need parsing.
         */
        private int version_code;
        private String description;
        private String download_url;
        /**
         * Stored as a plain int with no range check, so what each value means is left to the code
         * that reads it.
         */
        private int upgrade_pattern;
        private String file_md5;

        public String getDescription() {
            return description;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getFile_md5() {
            return file_md5;
        }

        public int getUpgrade_pattern() {
            return upgrade_pattern;
        }

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setFile_md5(String file_md5) {
            this.file_md5 = file_md5;
        }

        public void setUpgrade_pattern(int upgrade_pattern) {
            this.upgrade_pattern = upgrade_pattern;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }

}
