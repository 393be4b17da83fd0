// Stand-in for IndexableRecyclerView's IndexableEntity: an item that IndexableLayout sorts and groups by its index field.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
