package com.dalterio.renyu.data.repository;

/**
 * Where TabPresenter's pages would come from; they are fixed, so it holds nothing yet.
 */
public class TabRepository {
}
