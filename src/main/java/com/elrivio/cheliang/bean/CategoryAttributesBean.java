/*
 * Models a category's attribute tree as two lists that share one element type. Each top-level
 * NotOriginalAttributesBean carries a name, an id and a list of ChildrenBean nodes, and each
 * ChildrenBean can hold further ChildrenBean nodes, so the tree can nest to any depth. Getters
 * return the stored list objects themselves, so a caller that edits a returned list changes this
 * bean.
 */
package com.elrivio.cheliang.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryAttributesBean implements Serializable{

    /**
     * Both lists use the same element type, so only the field that holds a node tells the two
     * groups apart. Either list is null until it is set.
     */
    private List<NotOriginalAttributesBean> notOriginalAttributes;
    private List<NotOriginalAttributesBean> originalAttributes;

    public List<NotOriginalAttributesBean> getNotOriginalAttributes() {
        return notOriginalAttributes;
    }

    public List<NotOriginalAttributesBean> getOriginalAttributes() {
        return originalAttributes;
    }

    public void setNotOriginalAttributes(List<NotOriginalAttributesBean> notOriginalAttributes) {
        this.notOriginalAttributes = notOriginalAttributes;
    }

    public void setOriginalAttributes(List<NotOriginalAttributesBean> originalAttributes) {
        this.originalAttributes = originalAttributes;
    }

    /**
     * The only constructor takes a name, so this class has no no-argument constructor.
     * attributeFirstWord and children start as null, and categoryAttributeId starts as 0, until
     * their setters run.
     */
    public static class NotOriginalAttributesBean implements Serializable {

        private String attributeName;
        private String attributeFirstWord;
        private int categoryAttributeId;
        private List<ChildrenBean> children;

        public NotOriginalAttributesBean(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getAttributeFirstWord() {
            return attributeFirstWord;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public int getCategoryAttributeId() {
            return categoryAttributeId;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setAttributeFirstWord(String attributeFirstWord) {
            this.attributeFirstWord = attributeFirstWord;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public void setCategoryAttributeId(int categoryAttributeId) {
            this.categoryAttributeId = categoryAttributeId;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * This is a recursive node whose children have the same type as the node. Code that walks
         * the tree must handle both a null children list and an empty one before it descends.
         */
        public static class ChildrenBean implements Serializable {

            private String attributeName;
            private String attributeFirstWord;
            private int categoryAttributeId;
            /**
             * Starts as false. setCheck changes it in place on the shared node, and because the
             * field is not transient it is written along with the node when serialized.
             */
            private boolean check;
            private List<ChildrenBean> children;

            public String getAttributeFirstWord() {
                return attributeFirstWord;
            }

            public String getAttributeName() {
                return attributeName;
            }

            public int getCategoryAttributeId() {
                return categoryAttributeId;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public boolean isCheck() {
                return check;
            }

            public void setAttributeFirstWord(String attributeFirstWord) {
                this.attributeFirstWord = attributeFirstWord;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }

            public void setCategoryAttributeId(int categoryAttributeId) {
                this.categoryAttributeId = categoryAttributeId;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }
        }
    }
}
