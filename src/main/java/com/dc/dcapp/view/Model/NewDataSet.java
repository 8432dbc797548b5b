/*
 * Holds Article elements as one inline list, so repeated Article tags sit directly under
 * NewDataSet; with none, the list stays null.
 */
package com.dc.dcapp.view.Model;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class NewDataSet {
    @ElementList(inline = true, name = "Article", required = false)
    private List<Article> Article;

    public List<com.dc.dcapp.view.Model.Article> getArticle() {
        return Article;
    }

    public void setArticle(List<com.dc.dcapp.view.Model.Article> Article) {
        this.Article = Article;
    }
}
