package ai.abra.api.service

/**
 * Apps of a team are listed by [TeamService.getApps].
 */
class AppService
