/*
 * Response bean for a three-level trade tree. Each DataDTO has a name and a sonList of SonListDTO,
 * and each of those has a grandsonList of GrandsonListDTO leaves. Only the leaves hold a boolean
 * select. The two upper levels hold an int selectNum with a setter, and nothing here keeps those
 * counts in step with the leaves.
 */
package com.bravonor.project.bean;

import java.util.List;

public class TradeBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String name;
        /**
         * Caller-maintained. For example, after two leaves are selected under one son and one leaf
         * under another, the caller must set the sons to 2 and 1 and the parent to 3.
         */
        private int selectNum;
        private List<SonListDTO> sonList;

        public String getName() {
            return name;
        }

        public int getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }

        public List<SonListDTO> getSonList() {
            return sonList;
        }

        public static class SonListDTO {

            private String name;
            private int selectNum;
            private List<GrandsonListDTO> grandsonList;

            public String getName() {
                return name;
            }

            public int getSelectNum() {
                return selectNum;
            }

            public void setSelectNum(int selectNum) {
                this.selectNum = selectNum;
            }

            public List<GrandsonListDTO> getGrandsonList() {
                return grandsonList;
            }

            public static class GrandsonListDTO {

                private String name;
                /**
                 * Leaf selection state, false by default. Changing it does not update any
                 * selectNum above it.
                 */
                private boolean select;

                public String getName() {
                    return name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
