/*
 * Maps a JSON response onto Java objects with Gson. The top level carries a success flag, an int
 * code, a mac string and one nested DataBean, which in turn nests a TypeModelBean. Each level has
 * static helpers that parse either one object or a JSON array of that level. Every class here is
 * Serializable, so an instance can be passed on whole with its nested beans.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddDeviceModel implements Serializable {

    /**
     * Primitive fields stay false or 0 when the JSON omits their key, so a missing key cannot be
     * told apart from an explicit false or 0.
     */
    private boolean success;
    private int code;
    private DataBean data;
    private String mac;

    public static List<AddDeviceModel> arrayAddDeviceModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<AddDeviceModel> element type past
        // erasure; with a raw list type Gson would fill the list with maps instead of
        // AddDeviceModel objects.
        Type listType = new TypeToken<ArrayList<AddDeviceModel>>() {
        }.getType();

        // A new Gson is built on each call; a null or empty string yields null rather than an
        // empty list, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, listType);
    }


    public static AddDeviceModel objectFromData(String str) {

        // Object fields absent from the JSON stay null, so getData() must be null-checked before
        // it is used.
        return new Gson().fromJson(str, AddDeviceModel.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public static class DataBean implements Serializable {

        private TypeModelBean typeModel;
        private String id;
        private String image;
        private String tutorialLink;
        private int net;

        /**
         * Lets a caller parse a bare array of DataBean items without the surrounding success/code
         * wrapper.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }


        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public TypeModelBean getTypeModel() {
            return typeModel;
        }

        public void setTypeModel(TypeModelBean typeModel) {
            this.typeModel = typeModel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTutorialLink() {
            return tutorialLink;
        }

        public void setTutorialLink(String tutorialLink) {
            this.tutorialLink = tutorialLink;
        }

        public int getNet() {
            return net;
        }

        public void setNet(int net) {
            this.net = net;
        }

        /**
         * Serializable because it is a field of DataBean.
         */
        public static class TypeModelBean implements Serializable {
            public String getImageName() {
                return imageName;
            }

            /**
             * The "" default survives only when the key is missing from the JSON, because Gson
             * builds this bean through its implicit no-arg constructor; an explicit JSON null
             * still overwrites it with null.
             */
            private String imageName = "";

            public void setImageName(String imageName) {
                this.imageName = imageName;
            }

            public String getModel() {
                return model;
            }

            public boolean isDescribe() {
                return describe;
            }

            public void setDescribe(boolean describe) {
                this.describe = describe;
            }

            public void setModel(String model) {
                this.model = model;
            }

            private String model;
            private boolean describe;

        }
    }

}
