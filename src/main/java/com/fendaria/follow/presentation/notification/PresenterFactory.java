/*
 * Builds a NotificationPresenter for dagger each time get() is called. Nine providers are captured
 * at construction. Each get() asks every provider once: six values go to the constructor, and
 * three more are assigned afterwards to the appCompat, legal and productOverview fields. A
 * provider that returns fresh objects therefore gives each presenter its own dependencies.
 */
package com.fendaria.follow.presentation.notification;

import android.content.Context;

import app.sharer.LegalAgreementsManager;
import app.sharer.OverviewStateStore;
import app.compat.AppCompatManager;
import app.maintenance.DisplayRepository;
import app.sdk.AppExecutors;

import com.fendaria.follow.presentation.utils.AlertSoundPlayer;
import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * Implements the raw dagger Factory type, so get() is declared to return Object rather than
 * NotificationPresenter.
 */
public final class PresenterFactory implements dagger.internal.Factory {
  private final Provider<AppExecutors> dataSourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AlertSoundPlayer> settingsProvider;

  private final Provider<DisplayRepository> repositoryProvider;

  private final Provider<ActivityProvider> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppCompatManager> preferencesProvider;

  private final Provider<LegalAgreementsManager> alertProvider;

  private final Provider<OverviewStateStore> clockProvider;

  public PresenterFactory(Provider<AppExecutors> dataSourceProvider, Provider<Context> contextProvider, Provider<AlertSoundPlayer> settingsProvider, Provider<DisplayRepository> repositoryProvider, Provider<ActivityProvider> cacheProvider, Provider<Gson> gsonProvider, Provider<AppCompatManager> preferencesProvider, Provider<LegalAgreementsManager> alertProvider, Provider<OverviewStateStore> clockProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesProvider = preferencesProvider;
    this.alertProvider = alertProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Object get() {
    // Arguments are passed by position, so this order must match NotificationPresenter's
    // constructor parameters. For example, dataSourceProvider supplies the AppExecutors argument.
    NotificationPresenter instance = new NotificationPresenter(this.dataSourceProvider.get(), this.contextProvider.get(), this.settingsProvider.get(), this.repositoryProvider.get(), this.cacheProvider.get(), this.gsonProvider.get());
    // These fields are set only after the constructor returns, so code running inside the
    // constructor still sees them at their default values.
    instance.appCompat = this.preferencesProvider.get();
    instance.legal = this.alertProvider.get();
    instance.productOverview = this.clockProvider.get();
    return instance;
  }
}
